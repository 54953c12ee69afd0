/*
 * Converts status experience into rank indexes 0 to 7 using the cumulative thresholds in RANK, and
 * derives rank-up checks and experience targets from them.
 */
package isy.hina.factorybr.mld;

//最高EXPの設定など
public class StatusExperienceClass {
	
	/**
	 * Returns the first rank whose threshold is at least exp: 20 passes E(4) and D(16) and stops
	 * at C(36), giving 2; anything above 999 also gives 7.
	 */
	public static int getRank(int exp){
		//値exp以上の中から、その最小の値を取得
		for(int i=0;i<RANK.values().length;i++){
			if(exp <= RANK.values()[i].getPoint())return i;
		}
		
		return RANK.GOD.ordinal();
	}
	
	private static enum RANK{
		E {public int getPoint(){return 4;}},
		D {public int getPoint(){return 16;}},
		C {public int getPoint(){return 36;}},
		B {public int getPoint(){return 67;}},
		A {public int getPoint(){return 103;}},
		S {public int getPoint(){return 144;}},
		X {public int getPoint(){return 184;}},
		GOD {public int getPoint(){return 999;}};;
		
		public abstract int getPoint();
	}
	
	public static int getEXP(int prank){
		return RANK.values()[prank].getPoint();
	}
	public static boolean isRankUp(int pass,int now){
		if(getRank(pass) == RANK.GOD.ordinal())return false;//最高ランクだったらランクアップは発生しない
		//PASSよりNOWのほうが大きいランクに入っている場合
		for(int i=0;i<RANK.values().length;i++){
			// True when some threshold t has pass <= t < now: pass 15, now 17 crosses D's 16.
			if(pass <= RANK.values()[i].getPoint() && now > RANK.values()[i].getPoint()){
				return true;
			}
		}
		return false;
	}
	
	public static String getGrowComment(int add){
		if(add < 3)return "";
		else if(add < 6)return "かなり";
		else if(add < 9)return "すごく";
		else return "すさまじく";
	}
	//急成長が発生した場合、どれだけの経験値か
	public static int getSuperGrowExp_Training(int nowexp){
		// Next rank's threshold plus one, capped at GOD: 20 is rank 2, rank 3's 67 gives 68, which
		// getRank maps to 4; a GOD value gives 1000.
		int rank = getRank(nowexp);
		rank++;
		if(rank > RANK.GOD.ordinal())rank = RANK.GOD.ordinal();
		return RANK.values()[rank].getPoint()+1;	
	}
	//バトルの場合、急成長一歩手前で止まる
	public static int getSuperGrowExp_Battle(int nowexp){
		// Same without the +1: 20 gives 67, which getRank maps to 3.
		int rank = getRank(nowexp);
		rank++;
		if(rank > RANK.GOD.ordinal())rank = RANK.GOD.ordinal();
		return RANK.values()[rank].getPoint();
	}
	
	/**
	 * Any other string, lowercase letters included, maps to 7.
	 */
	public static int NameToRank(String n){
		return n.equals("E") ? 0 :
			   n.equals("D") ? 1 :
			   n.equals("C") ? 2 :
			   n.equals("B") ? 3 :
			   n.equals("A") ? 4 :
			   n.equals("S") ? 5 :
			   n.equals("X") ? 6 : 7;//GOD
	}
}
