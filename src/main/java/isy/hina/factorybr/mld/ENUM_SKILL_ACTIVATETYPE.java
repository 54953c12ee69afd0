/*
 * Enumerates what a skill needs before it fires: nothing, one chosen player on either side, or one
 * grid cell in the own area, the enemy area or the whole field. getName gives a short label and
 * getInfo a longer description; for INSTANT both return the same text.
 */
package isy.hina.factorybr.mld;

/**
 * スキルの発動に必要な入力を定義します
 */
public enum ENUM_SKILL_ACTIVATETYPE {
	/** 即時発動 */
	INSTANT				{
		@Override public String getName() { return "即時発動";}
		@Override public String getInfo() { return "即時発動"; }
	},
	/** 対象指定(味方) */
	TARGETAIM_ALLY		{
		@Override public String getName() { return "対象指定:味方"; }
		@Override public String getInfo() { return "味方選手を一人指定"; }
	},
	/** 対象指定(敵) */
	TARGETAIM_ENEMY		{
		@Override public String getName() { return "対象指定:敵";}
		@Override public String getInfo() { return "敵選手を一人指定";}
	},
	/** 位置指定(自陣) */
	POSITIONAIM_ALLY	{
		@Override public String getName() { return "位置指定:自陣"; }
		@Override public String getInfo() { return "自陣エリアの1マスを指定"; }
	},
	/** 位置指定(敵陣) */
	POSITIONAIM_ENEMY	{
		@Override public String getName() { return "位置指定:敵陣"; }
		@Override public String getInfo() { return "敵陣エリアの1マスを指定"; }
	},
	/** 位置指定(全体) */
	POSITIONAIM_FIELD	{
		@Override public String getName() { return "位置指定:全域"; }
		@Override public String getInfo() { return "エリア全体から1マスを指定"; }
	},
	;

	public abstract String getName();
	public abstract String getInfo();
}
