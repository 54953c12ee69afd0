/*
 * Runs the battle board: a 5-row by 8-column grid of cells that is built once afterSet supplies
 * the match manager, then read by hit tests, advanced each frame by update, and written by touch
 * handling. In the main phase each update may drop an item box and records which playing character
 * stands on each cell. It then fires any heal, attack or status effect a skill has left on a cell
 * onto the characters overlapping it, and clears that effect. Skill-phase touches place skill
 * objects on a chosen cell, and resumption-phase touches pick the cell a character returns to.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.Col;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.SOUNDS;

import java.util.ArrayList;

import org.andengine.input.touch.TouchEvent;

public class FieldManager {

	/**
	 * Null until afterSet runs; update and myTouchEvent both read it, so they must not be called
	 * before that.
	 */
	private MatchManager matchManager;

	private final int rows=5, columns=8;
	/**
	 * Indexed [row][column], that is [y][x]; every slot stays null until afterSet fills it.
	 */
	private MasuClass grid[][]=new MasuClass[rows][columns];
	
	/**
	 * Pixel position of the top-left cell; the other cells are laid out 80 pixels apart from here.
	 */
	private int offsetX=80,offsetY=5;
	
	private MultiSceneActivity activity;
	private BaseScene scene;
	
	/**
	 * Frames counted in the main phase since the last item box was placed.
	 */
	private int count_ItemBox;
	/**
	 * Frames that must pass before an item box may appear at all.
	 */
	private final int ItemBoxInterval=720;
	
	public int getTate() {return rows;}
	public int getYoko() {return columns;}
	
	public FieldManager(MultiSceneActivity actarg,BaseScene scearg){
		activity=actarg;
		scene=scearg;
		count_ItemBox=0;
	}
	
	/**
	 * Must run once before any method that reads the grid. Each cell gets its column k as x and
	 * its row i as y, and is placed 80 pixels per step. For example, the last cell (k=7, i=4)
	 * lands at (80+560, 5+320) = (640, 325).
	 */
	public void afterSet(MatchManager mmarg){
		matchManager=mmarg;
		for(int i=0;i<grid.length;i++){
			for(int k=0;k<grid[i].length;k++){
				grid[i][k]=new MasuClass(activity,scene,matchManager.getBm(),k,i);
				grid[i][k].sp_masu.setPosition(offsetX+(k*80),offsetY+(i*80));		
			}
		}
	}

	//スクリーンタッチのとき
	public MasuClass checkMasu(){
		// Scans row by row, left to right, and returns the first cell whose sprite the scene's
		// current touch hits, or null if none is hit.
		for(int i=0;i<grid.length;i++){
			for(int k=0;k<grid[i].length;k++){
				if(Col.hitcheck(scene,grid[i][k].sp_masu)){
					return grid[i][k];
				}
			}
		}
		return null;
	}
	
	/**
	 * Takes x as the column and y as the row, with no range check, so x must be 0..7 and y 0..4 or
	 * the array access throws.
	 */
	public MasuClass getMasu(int x,int y){
		return grid[y][x];
	}
	
	/**
	 * Same row-major scan as checkMasu, but against the given position; returns null when the
	 * position lies outside every cell.
	 */
	public MasuClass checkMasuCoordinate(POS posarg){
		for(int i=0;i<grid.length;i++){
			for(int k=0;k<grid[i].length;k++){
				if(Col.hitcheck_pos(posarg,grid[i][k].sp_masu)){
					return grid[i][k];
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Returns the hit cell's indices as POS(column, row), the same x/y order getMasu expects, or
	 * null on a miss.
	 */
	public POS checkMasuCoordinatePOSXY(POS posarg){
		for(int i=0;i<grid.length;i++){
			for(int k=0;k<grid[i].length;k++){
				if(Col.hitcheck_pos(posarg,grid[i][k].sp_masu)){
					return new POS(k,i);
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Does nothing outside the main phase, so no counter advances and no cell effect fires then.
	 */
	public void update(){
		ArrayList<HinaBattleClass> thbc = matchManager.getHobm().getHina();	
		if(matchManager.getMphase()==MatchManager.MATCHPHASE.MAIN){
			
			//アイテムボックス生成
			count_ItemBox++;
			// Once the interval has passed, each frame has a 1-in-180 chance to try a drop, and
			// the counter keeps climbing until a drop succeeds.
			if(count_ItemBox>=ItemBoxInterval){
				if(scene.ra.nextInt(180)==0){
					// Column is 1, plus 0 or 1, plus 0 or 3, so only columns 1, 2, 4 and 5 can be
					// picked; the row is any of 0 to 4.
					int rx=1+scene.ra.nextInt(2)+(scene.ra.nextInt(2)*3);
					int ry=scene.ra.nextInt(5);
					// If the chosen cell can't be moved onto, nothing is placed and the counter is
					// not reset, so another attempt can come on a later frame.
					if(grid[ry][rx].isCanMove()){
						grid[ry][rx].getOd().set(null, ENUM_OBJECTS.ITEMBOX);
						count_ItemBox=0;
						scene.gd.pse(SOUNDS.BOX);
					}
				}	
			}
			
			
			
			for(int i=0;i<grid.length;i++){
				for(int k=0;k<grid[i].length;k++){
					
					// Cleared first so a character that has left the cell no longer counts; if
					// several characters qualify, the last one in the list stays set.
					grid[i][k].setOnHina(null);
										
					for(int t=0;t<thbc.size();t++){
						if(thbc.get(t).isPlaying()){
							//オンマスとの表示上の判定
							if(Col.checkHitSquare(grid[i][k].sp_masu, thbc.get(t).getCol())){
								
								//オンマス設定(キャラのいるマスとして)
								if(thbc.get(t).isOnCol()||(!thbc.get(t).isOnCol()&&thbc.get(t).isExCol())){
									// A character counts as the occupant when either its isOnCol
									// or its isExCol flag is set, and becoming the occupant
									// cancels the cell's move reservation.
									grid[i][k].setOnHina(thbc.get(t));
									
									//移動予約解除
									grid[i][k].setMoveReserved(false);
								}
							}
						}
					}
					grid[i][k].update();
					
					//マス上の効果の起動
					if(grid[i][k].getHealField().getNum()>0){
						// Heals reach only playing characters on the skill owner's side whose
						// collision overlaps the cell and whose isOnCol is set; isExCol alone does
						// not qualify here, unlike the occupant check.
						for(int t=0;t<thbc.size();t++){
							HinaBattleClass tmpthbt = thbc.get(t);
							if(tmpthbt.isPlaying()&&tmpthbt.isOnCol()){
								if(grid[i][k].getHinaskillLink().isHome()==tmpthbt.isHome()){
									if((Col.checkHitSquare(grid[i][k].sp_masu, tmpthbt.getCol()))){
										// The field's value is the heal amount. For one skill name
										// it is halved for one named character (40 becomes 20),
										// and another skill name also calls
										// detBadStatus_exceptPlus on the character before healing.
										float php = grid[i][k].getHealField().getNum();
										if(grid[i][k].getHealField().getSkillname().equals("生命の根")){
											if(thbc.get(t).getHinaName().equals("鍵山ぶな"))php /= 2.0f;
										}else if(grid[i][k].getHealField().getSkillname().equals("お掃除")){
											thbc.get(t).detBadStatus_exceptPlus();
										}
										thbc.get(t).plusHP(php,true);
									}
								}
							}
						}
						//起動し終わったら消す
						grid[i][k].getHealField().det();
					}
					// Damage goes to playing, isOnCol characters on the opposite side from the
					// skill's owner whose collision overlaps the cell.
					if(grid[i][k].getAttackField().getNum()>0){
						for(int t=0;t<thbc.size();t++){
							HinaBattleClass tmpthbt = thbc.get(t);
							if(tmpthbt.isPlaying()&&tmpthbt.isOnCol()){
								if(grid[i][k].getHinaskillLink().isHome()!=tmpthbt.isHome()){
									if((Col.checkHitSquare(grid[i][k].sp_masu, tmpthbt.getCol()))){
										float pdmg = grid[i][k].getAttackField().getNum();
										// One named character is skipped while its power-up time
										// is above zero, so none of the skill extras below reach
										// it either.
										if(!(tmpthbt.getHinaName().equals("鍵山うな") &&  (tmpthbt.getPowerUpTime()>0))){
											String sname=grid[i][k].getAttackField().getSkillname();
											if(sname.equals("モリ突き")){
												// For this skill, a held item moves from the target
												// to the field's user and adds 25 damage, so a field
												// value of 30 deals 55.
												if(thbc.get(t).isHaveItem()){
													ENUM_FIELDITEM ef = thbc.get(t).getHaveitem();
													thbc.get(t).detHaveItem();
													grid[i][k].getAttackField().getUser().setHaveitem(ef);
													grid[i][k].getAttackField().getUser().setTalkBalloon_ItemGet();
													pdmg+=25;
												}
											}
											if(sname.equals("ポイズンテール")){
												// nextInt(3) gives 0 to 2, so poison lasting 480 is
												// applied one time in three.
												if(scene.ra.nextInt(3)==0)thbc.get(t).setCount_badstatus(ENUM_BADSTATUS.POISON, 480, true);
											}
											if(sname.equals("劇毒の牙")){
												thbc.get(t).setCount_badstatus(ENUM_BADSTATUS.POISON, 900, true);
												// Adds ten times the user's ATTACK status, so with
												// ATTACK 4 a field value of 30 becomes 70.
												pdmg+=grid[i][k].getAttackField().getUser().getStatus(ENUM_STATUS.ATTACK)*10;
											}
											if(sname.equals("紅裏拳")){
												thbc.get(t).setCount_badstatus(ENUM_BADSTATUS.STUN, 480, true);
												ENUM_EFFECTS.HIT.set(scene, thbc.get(t).getCenter(), thbc.get(t).isHome());
												scene.gd.pse(SOUNDS.BURN);
											}
											// The field's user is passed as the source of the
											// damage.
											thbc.get(t).setDamage(pdmg,HinaBattleClass.DAMAGEKIND.DIRECTATTACK,grid[i][k].getAttackField().getUser());
										}
									}
								}
							}
						}
						
						//シャークバイトはマス上のオブジェクトを消す
						if((grid[i][k].getHinaskillLink().getMySkill().getName().equals("シャークバイト"))&&(grid[i][k].getOd().isExist())){
							// This removal keys on the name of the cell's linked character skill,
							// not on the attack field's skill name.
							grid[i][k].getOd().destroy();
						}
						
						// The attack field is cleared after one firing whether or not any target
						// overlapped, so each placed effect fires at most once.
						grid[i][k].getAttackField().det();
					}
					
					
					//状態異常系統
					if(grid[i][k].getBadstField().getOnBadst().size()>0){
						
						// Every bad status listed in the field is applied with the same duration,
						// badstTime.
						for(int t=0;t<thbc.size();t++){
							HinaBattleClass tmpthbt = thbc.get(t);
							// isEffToAlly picks the target side: false hits the owner's opponents,
							// true hits the owner's own side.
							if(!grid[i][k].getBadstField().isEffToAlly()){
								//悪影響 相手に
								if(tmpthbt.isPlaying()&&tmpthbt.isOnCol()){
									if(grid[i][k].getHinaskillLink().isHome()!=tmpthbt.isHome()){
										if((Col.checkHitSquare(grid[i][k].sp_masu, tmpthbt.getCol()))){
											for(ENUM_BADSTATUS eb : grid[i][k].getBadstField().getOnBadst())tmpthbt.setCount_badstatus(eb, grid[i][k].getBadstField().getBadstTime(), true);
											
											//鈍化の術のエフェクト
											if(grid[i][k].getBadstField().getSkillname().equals("鈍化の術"))ENUM_EFFECTS.SMOKE.set(scene, new POS(tmpthbt.getCol().getCenter()), tmpthbt.isHome());
										}
									}
								}
							}else{
								//味方に
								if(tmpthbt.isPlaying()&&tmpthbt.isOnCol()){
									if(grid[i][k].getHinaskillLink().isHome()==tmpthbt.isHome()){
										if((Col.checkHitSquare(grid[i][k].sp_masu, tmpthbt.getCol()))){
											for(ENUM_BADSTATUS eb : grid[i][k].getBadstField().getOnBadst()){
												boolean balloon=true;
												if(grid[i][k].getBadstField().getSkillname().equals("姫の勅命")){
													// For this one skill, the user itself gets the
													// statuses without a speech balloon, while others on
													// its side still get one.
													if(grid[i][k].getBadstField().getUser()==tmpthbt)balloon=false;//使用者自身にはふきだしを出さない
												}
												tmpthbt.setCount_badstatus(eb, grid[i][k].getBadstField().getBadstTime(), balloon);
											}
										}
									}
								}
							}
						}				
						//起動し終わったら消す
						grid[i][k].getBadstField().det();
					}
					
				}
			}
		}
	}
	

	/**
	 * Only a finger-down touch in the main phase is handled. Returns true only when the resumption
	 * phase takes the touch; skill-phase touches return false even when a skill fires.
	 */
	public boolean myTouchEvent(TouchEvent pte,HinasOnBattleManager hobm){
		boolean res=false;
		if(matchManager.getMphase()==MatchManager.MATCHPHASE.MAIN){
			if(pte.getAction()==TouchEvent.ACTION_DOWN){
				if(matchManager.getControllphase()==MatchManager.CONTROLLPHASE.SKILL){
					MasuClass mc = checkMasu();
					if(mc!=null){
						
						boolean success=false;
						
						//座標選択系が行われた時
						if(matchManager.getPrepareSkillType()==ENUM_SKILL_ACTIVATETYPE.POSITIONAIM_ALLY){//味方が対象
							// Ally-aimed skills need a cell in the player's area that can be moved
							// onto.
							if(mc.isPlayersArea(matchManager)&&mc.isCanMove()){
								
								//座標指定スキル起動
								SkillBaseData tsbd = hobm.getActiveHinaLink().getMySkill();
								ENUM_SKILLTYPE est = tsbd.getType();
								
								if(est==ENUM_SKILLTYPE.SETOBJECT){
									// The active character is stored as the object's owner,
									// together with the skill's object type.
									mc.getOd().set(hobm.getActiveHinaLink(),tsbd.getT_object());
									
									hobm.getActiveHinaLink().setTalkBalloon_SkillObject();
									// Only this ally branch plays the skill's own effect, centred
									// on the chosen cell.
									if(tsbd.getMyEff()!=null){
										tsbd.getMyEff().set(scene, new POS(mc.sp_masu.getCenter()), hobm.getActiveHinaLink().isHome());
									}
								}
			
								// Marked as a success even when the skill type isn't SETOBJECT, so
								// the steps below still run.
								success=true;
							}
						}else if(matchManager.getPrepareSkillType()==ENUM_SKILL_ACTIVATETYPE.POSITIONAIM_ENEMY){//相手が対象
							// Enemy-aimed skills need a movable cell outside the player's area.
							if(!mc.isPlayersArea(matchManager)&&mc.isCanMove()){
								
								SkillBaseData tsbd = hobm.getActiveHinaLink().getMySkill();
								ENUM_SKILLTYPE est = tsbd.getType();
								
								if(est==ENUM_SKILLTYPE.SETOBJECT){
									mc.getOd().set(hobm.getActiveHinaLink(),tsbd.getT_object());
									hobm.getActiveHinaLink().setTalkBalloon_SkillObject();
								}
								
								
								success=true;
							}
						}else if(matchManager.getPrepareSkillType()==ENUM_SKILL_ACTIVATETYPE.POSITIONAIM_FIELD){//マスが対象
							// Field-aimed skills accept any movable cell, on either side.
							if(mc.isCanMove()){
								
								SkillBaseData tsbd = hobm.getActiveHinaLink().getMySkill();
								ENUM_SKILLTYPE est = tsbd.getType();
								
								if(est==ENUM_SKILLTYPE.SETOBJECT){
									mc.getOd().set(hobm.getActiveHinaLink(),tsbd.getT_object());
									hobm.getActiveHinaLink().setTalkBalloon_SkillObject();
								}

								success=true;
							}
						}
						
						// On success the gauge is zeroed, detSp_skillcancel runs, the active
						// character link is cleared and the window is closed. On failure nothing
						// changes, so another cell can be picked.
						if(success){
							hobm.getActiveHinaLink().skillGageToZero();
							hobm.getActiveHinaLink().detSp_skillcancel();
							hobm.detActiveHinaLink();
							
							matchManager.detWindow();
						}
					}
				}else if(matchManager.getControllphase()==MatchManager.CONTROLLPHASE.RESUMPTION){
					// Taken only while getPlayingNum(true) is two or less; otherwise the touch is
					// ignored and false is returned.
					if(hobm.getPlayingNum(true)<=2){
						MasuClass mc = checkMasu();
						if(mc!=null){
							if(mc.isPlayersArea(matchManager)&&mc.isCanMove()){
								// The chosen cell's x and y, its column and row, become the return
								// point for the active character.
								hobm.getActiveHinaLink().setResumption(mc.getX(), mc.getY());
								matchManager.detWindow();//ウィンドウを閉じる
							}
						}
						// Reported as handled even when no valid cell was hit.
						res = true;//タッチを消費する
					}
				}
			}
		}
		return res;
	}
		

}
