/*
 * Holds one item's catalogue data: name, rarity, lottery count, price, kind, points, effect text,
 * descriptive texts and an ID, each with a plain getter and setter. The kind is set by matching
 * its display label.
 */
package isy.hina.factorybr.mld;

public class ItemData 
{
	private String name = "";//名前
	private int rare = 0;//レア度
	private int lottery = 0;//抽選回数
	private int price = 0;//金額
	private KIND kind = null;//種類
	private int point = 0;
	private String effect = "";//エフェクト
	private String info = "";//説明。基本情報
	private String nitoriComment = "";//ニトリコメント
	private String hinaTalk = "";//ひなのコメント
	
	public String getName()
	{
		return name;
	}
	public void setName(String s)
	{
		name = s;
	}
	public int getRare()
	{
		return rare;
	}
	public void setRare(int n)
	{
		rare = n;
	}
	public int getLottery()
	{
		return lottery;
	}
	public void setLottery(int n)
	{
		lottery = n;
	}
	public int getPrice()
	{
		return price;
	}
	public void setPrice(int n)
	{
		price = n;
	}
	public KIND getKind()
	{
		return kind;
	}
	/**
	 * Looks up the KIND whose getName equals s; with no match, kind keeps its previous value,
	 * which starts as null.
	 */
	public void setKind(String s)
	{
		for (int i=0; i<KIND.values().length; i++)
		{
			if (KIND.values()[i].getName().equals(s))
			{
				kind = KIND.values()[i];
				break;
			}
		}
	}
	public int getPoint()
	{
		return point;
	}
	public void setPoint(int n)
	{
		point = n;
	}
	public String getEffect()
	{
		return effect;
	}
	public void setEffect(String s)
	{
		effect = s;
	}
	public String getInfo()
	{
		return info;
	}
	public void setInfo(String s)
	{
		info = s;
	}
	public String getNitoriComment()
	{
		return nitoriComment;
	}
	public void setNitoriComment(String s)
	{
		nitoriComment = s;
	}
	public String getHinaTalk()
	{
		return hinaTalk;
	}
	public void setHinaTalk(String s)
	{
		hinaTalk = s;
	}
	
	/**
	 * Stays -1 until setID is called.
	 */
	private int ID = -1;
	public void setID(int n)
	{
		ID = n;
	}
	public int getID()
	{
		return ID;
	}
	
	/**
	 * Each constant overrides getName with the display label that setKind matches against; if
	 * labels repeat, the first constant in declaration order wins.
	 */
	public enum KIND
	{
		YARUKI
		{public String getName(){return "やる気";}}
		,CHIRYO
		{public String getName(){return "治療";}}
		,STATUS
		{public String getName(){return "ステータス";}}
		,TALENT //才能
		{public String getName(){return "才能";}}
		,TALENTDELETE
		{public String getName(){return "才能消去";}}
		,TRAINING2
		{public String getName(){return "トレーニング2";}}
		,TRAINING3
		{public String getName(){return "トレーニング3";}}
		,CLEVER
		{public String getName(){return "賢さ";}}
		,ETC
		{public String getName(){return "その他";}}
		;
		
		public abstract String getName();
		
		
	}
}
