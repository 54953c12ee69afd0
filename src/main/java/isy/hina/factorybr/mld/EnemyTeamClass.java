/*
 * Holds one opponent team: up to five members, a name, a strength rank, an AI level and a prize
 * item, with the prize money derived from strength.
 */
package isy.hina.factorybr.mld;

public class EnemyTeamClass {
	private HinaData[] hinaDatas=new HinaData[5];	//ティームメンバー
	private String teamName="";						//ティーム名
	private int strength=0;							//強さ
	private int AIlevel=0;							//AIレベル
	private String item="";							//賞品


	//getter,setter
	public String getTeamName() {return teamName;}
	public void setTeamName(String teamName) {this.teamName = teamName;}
	public int getStrength() {return strength;}
	public void setStrength(int strength) {this.strength = strength;}
	public int getAIlevel() {return AIlevel;}
	public void setAIlevel(int aIlevel) {AIlevel = aIlevel;}
	public String getItem() {return item;}
	public void setItem(String item) {this.item = item;}

	//オール初期化する
	public EnemyTeamClass(){for (int i=0; i<hinaDatas.length; i++){hinaDatas[i]=null;}}

	//ティームメンバーを取得
	public HinaData[] getHd() {return hinaDatas;}
	//空いている枠にティームメンバーをセット
	public void setHd(HinaData thd){
		// Fills the first null slot; once all five slots are set, further members are silently
		// dropped. getHd returns this same array, not a copy.
		for (int i=0; i<hinaDatas.length; i++){
			if (hinaDatas[i] == null){
				hinaDatas[i] = thd;
				break;
			}
		}
	}
	//試合後の賞金取得
	public int getFightMoney(){
		// Strength 0 to 7 gives 1000 up to 15000; any other value keeps the 1000 default, so
		// strength 9 pays 1000.
		int money=1000;
		if (strength==0)
			money=1000;
		else if (strength==1)
			money=1800;
		else if (strength==2)
			money=3000;
		else if (strength==3)
			money=5000;
		else if (strength==4)
			money=7000;
		else if (strength==5)
			money=9000;
		else if (strength==6)
			money=11000;
		else if (strength==7)
			money=15000;
		return money;
	}
}
