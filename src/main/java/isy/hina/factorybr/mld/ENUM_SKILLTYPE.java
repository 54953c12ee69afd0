/*
 * Lists the skill categories, each constant returning a Japanese display label from getName. The
 * blank lines group them into basic actions, bullet modifiers, self or target effects, and the
 * catch-all ETC.
 */
package isy.hina.factorybr.mld;

/**
 * スキルの種類の列挙体です
 */
public enum ENUM_SKILLTYPE {
	BULLET				{public String getName(){ return "バレット発射";}},
	ATTACK				{public String getName(){ return "直接攻撃"; }},
	SETOBJECT			{public String getName(){ return "オブジェクト設置"; }},

	CHANGEBULLET		{public String getName(){ return "バレット変化"; }},
	BULLETPLUSBADSTATUS	{public String getName(){ return "バレット状態異常付与";}},
	BULLETPOWERUP		{public String getName(){ return "バレット強化";}},

	BADSTATUS			{public String getName(){ return "状態異常付与"; }},
	HEAL				{public String getName(){ return "スタミナ回復"; }},
	POWERUP				{public String getName(){ return "自己強化"; }},
	SELFBUFF			{public String getName(){ return "自己バフ"; }},

	ETC					{public String getName(){ return "その他"; }},
	;
	public abstract String getName();
}
