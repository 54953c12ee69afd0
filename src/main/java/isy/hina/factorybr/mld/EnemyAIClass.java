/*
 * During the match's MAIN phase, update lets the AI side bring one benched member back onto the
 * field. A revival is allowed only when getTeamPlayingNumber(false) is at most 2 and a 90-update
 * cooldown has run out. The revived member gets a random movable tile in the AI side's four-column
 * half. The chance of a revival on each call rises with the AI level, and after a long enough wait
 * it becomes certain.
 */
package isy.hina.factorybr.mld;

import miroTo.Intint;

import java.util.ArrayList;
import java.util.Random;

public class EnemyAIClass{

	private final int WaitInterval = 90;			//復帰待ちインターバル

	private MatchManager matchManager;				//マッチマネージャーインスタンス
	private boolean isHome;							//ホーム側か
	private Random random;							//乱数
	/**
	 * Counts calls in which a revival was allowed but none happened; it is reset to 0 on a revival
	 * or whenever a revival is not allowed.
	 */
	private int count_resumInterval;				//復帰処理インターバルカウンター
	private int waitCount;							//復帰待ちカウント


	public EnemyAIClass(MatchManager pmm, boolean pisHome){
		matchManager = pmm;
		isHome = pisHome;
		random = new Random();
		count_resumInterval=0;
		waitCount=0;
	}


	public void update(){
		if (matchManager.getMphase() == MatchManager.MATCHPHASE.MAIN){
			setResumption();
			// This is counted after setResumption, so the cooldown restarts from 0 on the update
			// in which a member returns; it stops rising at WaitInterval.
			if (waitCount <WaitInterval)
				waitCount++;
		}
	}

	//▼AI側の復帰処理
	public void setResumption(){
		if (matchManager.getTeamPlayingNumber(false) <= 2 && waitCount >= WaitInterval){
			boolean success=false;
			for (int i=0; i<matchManager.getHobm().getHina().size(); i++){
				HinaBattleClass thbc=matchManager.getHobm().getHina().get(i);
				float overst=0.75f;
				if (thbc.isHaveTalent("出たがり"))
					overst=0.5f;
				if (thbc.isPlayerSide() == false && thbc.isPlaying() == false && thbc.getHpRatio() > overst){			//味方側でなく、プレイしていなく、HP割合が閾値を超える時
					//確率判定（待ちが長引いたら必ず復帰）
					int kk = 600 - matchManager.getEnemyAILv()*60;
					// Example at AI level 5: kk is 300, so each eligible member returns with
					// chance 1/300 per call; after 400 calls without success kk becomes 1, and the
					// first eligible member always returns.
					if (count_resumInterval>=600 - matchManager.getEnemyAILv()*40)
						kk = 1;
					if (random.nextInt(kk) == 0){
						ArrayList<Intint> ii=new ArrayList<Intint>();
						// Home side uses columns 0 to 3 and the other side columns 4 to 7, each
						// over rows 0 to 4.
						int sx=0;if (isHome == false)sx=4;
						for (int x=sx; x<sx+4; x++){
							for (int y=0; y<5; y++){
								MasuClass mc=matchManager.getFm().getMasu(x, y);
								if (mc != null && mc.isCanMove()){
									ii.add(new Intint(x, y));
								}
							}
						}
						if (ii.size()>0){
							int sr=random.nextInt(ii.size());
							int rx=ii.get(sr).x;
							int ry=ii.get(sr).y;
							thbc.setResumption(rx, ry);									//復活させる
							success=true;
							count_resumInterval=0;
							waitCount=0;
							break;
						}
					}
				}
			}
			if (success == false)
				count_resumInterval ++;
		} else
			count_resumInterval = 0;
	}
}
