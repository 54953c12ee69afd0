/*
 * Keeps the battle's list of hinas and turns per-frame updates and touch events into their actions
 * during the match's MAIN phase. update counts how long a touch is held on the grabbed hina so it
 * can fire that hina's skill. It then applies any pending named extra skill from the match manager
 * to the matching hinas and updates each hina. myTouchEvent grabs a hina on touch-down, lets it be
 * dragged on move and fires its shot on release, while in the SKILL control phase a tap instead
 * picks the target for the active hina's prepared skill. Touch and update share onTouch,
 * count_press, extrapress and hinalink, so a grab starts in myTouchEvent and may end in either
 * method.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.Col;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.SOUNDS;

import java.util.ArrayList;

import org.andengine.input.touch.TouchEvent;

public class HinasOnBattleManager
{
	private MultiSceneActivity activity;
	private BaseScene scene;
	private MatchManager matchManager;
	
	private ArrayList<HinaBattleClass> hina;
	/**
	 * Hina grabbed by the current touch, or null when nothing is held; it is cleared on release,
	 * after a move that checkMove accepts, or when a held skill fires.
	 */
	private HinaBattleClass hinalink;
	/**
	 * Hina whose skill is waiting for a target while the match is in its SKILL control phase.
	 */
	private HinaBattleClass activeHinaLink;
	
	private boolean onTouch = false;
	/**
	 * Number of update calls made while onTouch is set; it is compared with the player's
	 * press-time setting to detect a long press.
	 */
	private int count_press;
	/**
	 * Set when a touch-down only swapped auto-move modes, so the matching release is swallowed
	 * instead of firing.
	 */
	private boolean extrapress;
	
	public ArrayList<HinaBattleClass> getHina(){return hina;}
	public HinaBattleClass getHinalink(){return hinalink;}
	
	public void setHinalink(HinaBattleClass thbc)
	{
		hinalink = thbc;
	}
	
	public HinaBattleClass getActiveHinaLink(){return activeHinaLink;}
	
	public void setActiveHinaLink(HinaBattleClass thbc)
	{
		activeHinaLink = thbc;
	}
	
	public void detActiveHinaLink()
	{
		activeHinaLink = null;
	}
	
	public HinasOnBattleManager(MultiSceneActivity pma, BaseScene pbs, MatchManager pmm)
	{
		activity = pma;
		scene = pbs;
		matchManager = pmm;
		
		hina = new ArrayList<HinaBattleClass>();
		hinalink = null;
		activeHinaLink = null;
		
		count_press = 0;
		extrapress = false;
	}
	
	public void update()
	{
		// Outside the MAIN match phase nothing runs, including each hina's own update.
		if (matchManager.getMphase() == MatchManager.MATCHPHASE.MAIN)
		{
			boolean exskilled = false;
			
			if (onTouch)
				count_press++;
			
			// A long press fires the skill only if the grabbed hina is the player's, its gauge is
			// full, it is not auto-moving and the touch is still over it. On that frame the else
			// branch is skipped, and with it every hina's update.
			if (hinalink != null && hinalink.isPlayerSide() && hinalink.isSkillGageMax() && count_press >= scene.pd.getPresstimeF() && !hinalink.isOnAutoMove() && Col.hitcheck(scene, hinalink.getCol()))
			{
				hinalink.actSkill(false);
				
				count_press = 0;
				onTouch = false;
				hinalink = null;
			}
			else
			{
				for (int i=0; i<hina.size(); i++)
				{
					// Each named extra skill touches only hinas that are playing, pass isOnCol and
					// sit on the side opposite the skill's user; a hina already moving keeps its
					// motion but still gets the bad status. 60*3 gives 180 counts, the same scale
					// as getTime()*60 further down.
					if (matchManager.getExtraSkillName().equals("誘雛灯"))
					{
						if (matchManager.getExtraSkillUser().isHome() != hina.get(i).isHome() && hina.get(i).isPlaying() && hina.get(i).isOnCol())
						{
							if (!hina.get(i).isMoving())
							{
								// Home hinas are pushed along +x and away hinas along -x; the 嵐の札
								// branch uses the opposite directions.
								int dirX = -1;
								if (hina.get(i).isHome())
									dirX = 1;
								hina.get(i).setMove(dirX, 0);
							}
							
							hina.get(i).setCount_badstatus(ENUM_BADSTATUS.FEAR, 60*3, true);
							exskilled = true;
						}
					}
					else if (matchManager.getExtraSkillName().equals("雷の札"))
					{
						if (hina.get(i).isPlaying() && hina.get(i).isOnCol())
						{
							if (matchManager.getExtraSkillUser().isHome() != hina.get(i).isHome())
							{
								hina.get(i).setCount_badstatus(ENUM_BADSTATUS.STUN, 60*3, true);
								hina.get(i).setDamageAnimation();
								ENUM_EFFECTS.LIGHTNING.set(scene, new POS(hina.get(i).getCol().getCenter()), hina.get(i).isHome());
								exskilled = true;
							}
						}
					}
					else if (matchManager.getExtraSkillName().equals("嵐の札"))
					{
						if (matchManager.getExtraSkillUser().isHome() != hina.get(i).isHome() && hina.get(i).isPlaying() && hina.get(i).isOnCol())
						{
							if (!hina.get(i).isMoving())
							{
								int dirX = 1;
								if (hina.get(i).isHome())
									dirX = -1;
								hina.get(i).setMove(dirX, 0);
							}
							
							hina.get(i).setCount_badstatus(ENUM_BADSTATUS.SLOW, 60*2, true);
							
							ENUM_EFFECTS.WIND.set(scene, new POS(hina.get(i).getCol().getCenter()), hina.get(i).isHome());
							
							exskilled = true;
						}
					}
					
					hina.get(i).update();
				}
				// The pending extra skill is cleared only after it hit at least one hina, so with
				// no valid target it stays pending and is retried on the next update.
				if (exskilled)
				{
					matchManager.detExtraSkillName();
					matchManager.detExtraSkillUser();
				}
			}
		}
	}
	
	/**
	 * Counts hinas that exist, are playing and whose player side equals isPlayers.
	 */
	public int getPlayingNum(boolean isPlayers)
	{
		int count = 0;
		for (int i=0; i<hina.size(); i++)
		{
			HinaBattleClass thbc = hina.get(i);
			if (thbc.isExist() && isPlayers == thbc.isPlayerSide() && thbc.isPlaying())
				count++;
		}
		return count;
	}
	
	/**
	 * Always returns false; icon touches are checked first, and the event ends as soon as one
	 * hina's icon takes it.
	 */
	public boolean myTouchEvent(TouchEvent pte)
	{
		//Hina
		for (int i=0; i<hina.size(); i++)
		{
			if (hina.get(i).myTouchEventOnIcon(pte))
				return false;
		}
		
		if (matchManager.getMphase() == MatchManager.MATCHPHASE.MAIN)
		{
			if (pte.getAction() == TouchEvent.ACTION_DOWN)
			{
				for (int i=0; i<hina.size(); i++)
				{
					// Playing hinas under the touch are visited in list order until one of the
					// branches returns.
					if (Col.hitcheck(scene, hina.get(i).getCol()) && hina.get(i).isPlaying())
					{
						HinaBattleClass thbc = hina.get(i);
						
						onTouch = true;
						
						if (matchManager.getControllphase() == MatchManager.CONTROLLPHASE.NORMAL)
						{
							matchManager.setStHinaLink(hina.get(i));
							hinalink = hina.get(i);
							
							// Grabbing a player's hina that is on auto-move swaps control instead
							// of starting a press: every existing hina goes back to auto-move and
							// the touched one leaves it.
							if (hinalink.isPlayerSide() && hinalink.isOnAutoMove())
							{
								//Until hinalink touch on col, recovery chase mode
								for (HinaBattleClass phbc: hina)
								{
									if (phbc.isExist())
										phbc.setOnAutoMove(true, true);
								}
								
								hinalink.setOnAutoMove(false, true);
								
								extrapress = true;
								onTouch = false;
								
								scene.gd.pse(SOUNDS.PRESS);
								
								return false;
							}
						}
						else if (matchManager.getControllphase() == MatchManager.CONTROLLPHASE.SKILL)
						{
							// Tapping the active hina again cancels its prepared skill.
							if (thbc == activeHinaLink)
							{
								thbc.detSp_skillcancel();
								detActiveHinaLink();
										
								matchManager.detWindow();
										
								scene.gd.pse(SOUNDS.CANCEL);
										
								return false;
							}
							else
							{
								boolean success = false;
								
								// A HEAL skill aimed at a same-side hina heals by the skill's
								// first number, which is halved for the one named skill and hina
								// pair, e.g. 40 becomes 20.
								if (matchManager.getPrepareSkillType() == ENUM_SKILL_ACTIVATETYPE.TARGETAIM_ALLY)
								{
									if (thbc.isHome() == activeHinaLink.isHome())
									{
										if (activeHinaLink.getMySkill().getType() == ENUM_SKILLTYPE.HEAL)
										{
											float php = activeHinaLink.getMySkill().getNums().get(0);
											if (activeHinaLink.getMySkill().getName().equals("サンシャイン") && thbc.getHinaName().equals("サマー雛ちゃん"))
												php = php/2f;
													
											if (activeHinaLink.getMySkill().getName().equals("バンデージ"))
												thbc.detBadStatus_exceptPlus();
													
											thbc.plusHP(php, true);
													
											success = true;
											activeHinaLink.setTalkBalloon_SkillHeal();
										}
									}
								}
								else if (matchManager.getPrepareSkillType() == ENUM_SKILL_ACTIVATETYPE.TARGETAIM_ENEMY)
								{
									if (thbc.isHome() == !activeHinaLink.isHome())
									{
										if (activeHinaLink.getMySkill().getType() == ENUM_SKILLTYPE.BADSTATUS)
										{
											// Each listed bad status lasts getTime()*60 counts, so
											// a time of 2.5 gives 150.
											for (int k=0; k<activeHinaLink.getMySkill().getAr_badst().size(); k++)
												thbc.setCount_badstatus(activeHinaLink.getMySkill().getAr_badst().get(k), (int)(activeHinaLink.getMySkill().getTime()*60f), true);
													
											if (activeHinaLink.getMySkill().getName().equals("王の呪い"))
											{
												ENUM_EFFECTS.SMOKE.set(scene, thbc.getCenter(), activeHinaLink.isHome());
												scene.gd.pse(SOUNDS.NOROI);
											}
													
											success = true;
											activeHinaLink.setTalkBalloon_SkillAttack();
										}
									}
								}
										
								// On success the gauge is emptied and the skill state is closed; a
								// tap that meets no rule leaves the skill waiting, with onTouch
								// still set from above.
								if (success)
								{
									activeHinaLink.skillGageToZero();
									activeHinaLink.detSp_skillcancel();
									detActiveHinaLink();
												
									matchManager.detWindow();
									
									return false;
								}
							}
						}
					}
				}
			}
			else if (pte.getAction() == TouchEvent.ACTION_MOVE)
			{
				// Dragging applies only to a player's grabbed hina that is not auto-moving; once
				// checkMove returns true for the touch position, the link is dropped so the
				// release will not fire.
				if (hinalink != null && hinalink.isPlayerSide() && !hinalink.isOnAutoMove())
				{
					if (hinalink.checkMove(scene.pos))
						hinalink = null;
				}
			}
			else if (pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL)
			{
				// The release after a mode swap only clears the flag and leaves hinalink and the
				// press count as they were.
				if (extrapress)
				{
					extrapress = false;
				}
				else
				{
					// A release over the grabbed player hina fires its shot if a bullet is charged
					// and it is not auto-moving; after that the grab state is reset whatever
					// happened.
					if (hinalink != null && Col.hitcheck(scene, hinalink.getCol()))
					{
						if (hinalink.isPlayerSide())
						{
							if (hinalink.isBulletCharged() && !hinalink.isOnAutoMove())
							{
								hinalink.setMyFire(false);
							}
						}
					}
					
					count_press = 0;
					onTouch = false;
					hinalink = null;
				}
			}
		}
		
		return false;
	}
}
