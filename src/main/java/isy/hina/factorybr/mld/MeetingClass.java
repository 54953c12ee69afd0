/*
 * Shows a sliding formation window on the scene's HUD, with a five-slot bench column and a grid of
 * five rows by four columns, and places either the player's or the enemy's members on it. prepare
 * builds every sprite once, set fills the window from a HinaData array and slides it in, and close
 * slides it out. Touch events and the per-frame update share the phase, the selected member and a
 * press counter. A short tap on a player-side member starts placement, where the next touch moves
 * it to the bench or to a free cell. Holding for more than twenty updates opens the
 * StatusViewClass for that member until its own touch handler reports it is done.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.POS;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineOut;

public class MeetingClass {
	private BaseScene bs;
	private StatusViewClass mySvc;
	/**
	 * Gates input: WAIT while sliding or hidden, MAIN for selection, CHANGE while a member waits
	 * for a target, and STATUS while the status view owns touches.
	 */
	private PHASE phase;
	private boolean playerSide, isTopTeam;
	private Sprite window_status;
	/**
	 * Bench slots, one per member shown off the field; updateDraw fills them in array order, so at
	 * most five off-field members can be drawn.
	 */
	private Sprite[] sp_masuEmpty = new Sprite[5];
	/**
	 * Field cells indexed [row][column]; a member's getY picks the row and its getX the column.
	 */
	private Sprite[][] sp_masu = new Sprite[5][4];
	private Sprite sp_thread;
	/**
	 * Indexed by camp slot and filled only for slots whose member exists, so null entries are
	 * skipped everywhere; the camp list can therefore have at most five slots.
	 */
	private Sprite[] sp_hina_ally = new Sprite[5];
	private Rectangle[] rect_name_ally = new Rectangle[5];
	private Text[] text_name_ally = new Text[5];
	/**
	 * Same layout for the enemy list from the battle controller, indexed by list position.
	 */
	private Sprite[] sp_hina_enemy = new Sprite[5];
	private Rectangle[] rect_name_enemy = new Rectangle[5];
	private Text[] text_name_enemy = new Text[5];
	/**
	 * Built only when prepare is called with isTopTeam true; top-team members are matched by name
	 * rather than by index.
	 */
	private ArrayList<FACE> faces_top;
	/**
	 * Frames counted by update while a press is held; it is reset by drifting, by release, or when
	 * the long press fires.
	 */
	private int countPress;
	private boolean pressing;
	/**
	 * Selected camp or enemy index, -1 when nothing is selected; the top-team path uses
	 * hinaLinkName instead, where the empty string means none.
	 */
	private int hinalinkNum;
	private Text text_info;
	/**
	 * The array last passed to set; placement changes are written straight into its entries.
	 */
	private HinaData[] hdKeep;
	private BTTextSprite bt_close;
	/**
	 * Where the current press started, used to cancel a long press once the finger drifts more
	 * than 30 pixels on either axis.
	 */
	private POS pressPoint;
	private String hinaLinkName;
	
	public MeetingClass(BaseScene bs, StatusViewClass svc) {
		this.bs = bs;
		this.mySvc = svc;
		// Only registers texture names with the scene; prepare later fetches these sprites by the
		// same names.
		bs.arTR.add(new TextureCode("window_status", "common/window_status"));
		bs.arTR.add(new TextureCode("sp_masuEmpty", "common/sp_masuEmpty"));
		bs.arTR.add(new TextureCode("bt_default", "common/bt_default"));
		bs.arTR.add(new TextureCode("sp_thread", "common/sp_thread"));
		bs.arTTR.add(new DefineAnimatedSpriteBase("sp_masu", "battle/sp_masu", new Intint(3, 2)));
	}

	/**
	 * Builds the hidden window and all its children once; it must run before set, since set and
	 * every touch path use the window, grid, button and member sprites created here.
	 */
	public void prepare(boolean isTopTeam) {
		this.isTopTeam = isTopTeam;
		phase = PHASE.WAIT;

		window_status = bs.getSprite("window_status");
		// Centres the window horizontally on x 400 and keeps it above other HUD children with a
		// high z-index.
		window_status.setPosition(400 - window_status.getWidth() / 2, 5);
		window_status.setZIndex(100);
		window_status.setVisible(false);
		bs.myhud.attachChild(window_status);

		for (int i = 0; i < sp_masuEmpty.length; i++) {
			sp_masuEmpty[i] = bs.getSprite("sp_masuEmpty");
			// Bench slots stack down the left edge 85 pixels apart, so slot 2 sits at (30, 195).
			sp_masuEmpty[i].setPosition(30, i * 85 + 25);
			window_status.attachChild(sp_masuEmpty[i]);
		}
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 4; x++) {
				// Picks the cell tile by column: column 0 uses tile 0, columns 1 and 2 use tile 1,
				// and column 3 uses tile 2. Cells are 80 pixels apart from (130, 30), so row 1,
				// column 2 is at (290, 110).
				int colnum = 0;
				if (x > 0 && x < 3)
					colnum = 1;
				else if (x == 3)
					colnum = 2;
				sp_masu[y][x] = bs.getSprite(bs.getTiledTextureRegion("sp_masu").getTextureRegion(colnum));
				sp_masu[y][x].setPosition(130 + x * 80, 30 + y * 80);
				window_status.attachChild(sp_masu[y][x]);
			}
		}
		text_info = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 200);
		text_info.setPosition(470, 20);
		window_status.attachChild(text_info);
		
		playerSide = true;
		if (isTopTeam) {
			// Each existing top-team member gets one FACE, keyed by its name.
			faces_top = new ArrayList<FACE>();
			for (int i = 0; i < bs.pd.getHina_topteam().length; i++) {
				if (bs.pd.getHina_topteam()[i].isExist()) {
					faces_top.add(new FACE(bs.gd.getHinaNum(bs.pd.getHina_topteam()[i].getHinaName()), bs.pd.getHina_topteam()[i].getName()));
				}
			}
		}
		else {
			// Camp members keep their slot index i, so hinalinkNum can later index both this array
			// and the camp list.
			for (int i = 0; i < bs.pd.getHina_camps().length; i++) {
				if (bs.pd.getHina_camps(i).isExist()) {
					sp_hina_ally[i] = bs.getSprite("hina_" + bs.gd.getHinaNum(bs.pd.getHina_camps(i).getHinaName()));
					sp_hina_ally[i].setVisible(false);
					sp_hina_ally[i].setFlippedHorizontal(true);
					window_status.attachChild(sp_hina_ally[i]);
					
					rect_name_ally[i] = bs.getRectangle(80, 20);
					rect_name_ally[i].setColor(0f, 0f, 0f);
					// The 80x20 black strip lies along the bottom of the 80-pixel sprite at y 60,
					// and the name is centred inside it.
					rect_name_ally[i].setPosition(0, 80 - rect_name_ally[i].getHeight());
					sp_hina_ally[i].attachChild(rect_name_ally[i]);
					text_name_ally[i] = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K16), 20);
					text_name_ally[i].setColor(1f, 1f, 1f);
					text_name_ally[i].setText(bs.pd.getHina_camps(i).getName());
					text_name_ally[i].setPosition((80 / 2) - (text_name_ally[i].getWidth() / 2),
							rect_name_ally[i].getHeight() / 2 - text_name_ally[i].getHeight() / 2);
					rect_name_ally[i].attachChild(text_name_ally[i]);
				}
			}
		}

		// Enemy sprites are built whichever team is being prepared, so set can show either side
		// without another prepare.
		if (bs.gd.getKbtc().getEnemys().size() > 0) {
			for (int i = 0; i < bs.gd.getKbtc().getEnemys().size(); i++) {
				if (bs.gd.getKbtc().getEnemys().get(i).isExist()) {
					sp_hina_enemy[i] = bs.getSprite("hina_" + bs.gd.getHinaNum(bs.gd.getKbtc().getEnemys().get(i).getHinaName()));
					sp_hina_enemy[i].setVisible(false);
					sp_hina_enemy[i].setFlippedHorizontal(true);
					window_status.attachChild(sp_hina_enemy[i]);
					
					rect_name_enemy[i] = bs.getRectangle(80, 20);
					rect_name_enemy[i].setColor(0f, 0f, 0f);
					rect_name_enemy[i].setPosition(0, 80 - rect_name_enemy[i].getHeight());
					sp_hina_enemy[i].attachChild(rect_name_enemy[i]);
					text_name_enemy[i] = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K16), 20);
					text_name_enemy[i].setColor(1f, 1f, 1f);
					text_name_enemy[i].setText(bs.gd.getKbtc().getEnemys().get(i).getName());
					text_name_enemy[i].setPosition((80 / 2) - (text_name_enemy[i].getWidth() / 2),
							rect_name_enemy[i].getHeight() / 2 - text_name_enemy[i].getHeight() / 2);
					rect_name_enemy[i].attachChild(text_name_enemy[i]);
				}
			}
		}

		sp_thread = bs.getSprite("sp_thread");
		sp_thread.setVisible(false);
		window_status.attachChild(sp_thread);

		bt_close = bs.getBTTextSprite_C("bt_default", bs.gd.getFont(FONTS.FONT_K22), false);
		bt_close.setText("とじる");
		bt_close.setPosition(480, 380);
		window_status.attachChild(bt_close);
		
		// Clears the press state; -1 and the empty string both mean no member is selected.
		countPress = 0;
		pressing = false;
		hinalinkNum = -1;
		hinaLinkName = "";
		pressPoint = new POS();
	}
	
	/**
	 * isTopTeam should match the value given to prepare, because the top-team path reads
	 * faces_top, which only prepare creates. updateDraw runs before the slide, so positions are
	 * already right when the window appears.
	 */
	public void set(HinaData[] hd, boolean isPlayerSide, boolean isTopTeam) {
		phase = PHASE.WAIT;
		window_status.setVisible(true);
		playerSide = isPlayerSide;
		this.isTopTeam = isTopTeam;
		hdKeep = null;
		hdKeep = hd;
		updateDraw();

		hinalinkNum = -1;
		hinaLinkName = "";
		
		window_status.clearEntityModifiers();
		// Starts above the screen and eases down to y 5 over 0.3 seconds; the phase stays WAIT
		// until the move finishes and sets MAIN, so selection touches during the slide are
		// ignored.
		window_status.setY(-window_status.getHeight());
		window_status.registerEntityModifier(new MoveYModifier(0.3f,
				-window_status.getHeight(), 5,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						phase = PHASE.MAIN;
					}
				}, EaseBackOut.getInstance()));
	}

	/**
	 * Drops to WAIT at once, so no selection or placement is handled while the window slides back
	 * up.
	 */
	public void close() {
		phase = PHASE.WAIT;
		window_status.registerEntityModifier(new MoveYModifier(0.3f, 5, -window_status.getHeight(), bs.getIML_vis_false(), EaseSineOut.getInstance()));
	}

	/**
	 * Expected once per frame. While a press is held in MAIN it counts frames, and on the 21st the
	 * long press fires: it sets STATUS and hands the member to the status view, so the later
	 * release goes to that view instead of starting a placement.
	 */
	public void update() {
		if (phase == PHASE.MAIN) {
			if (pressing) {
				countPress++;
			}
			// On the player's top team the member is looked up by name; every other case uses the
			// index into the camp list or the enemy list.
			if (isTopTeam && playerSide) {
				if (countPress > 20 && !hinaLinkName.isEmpty()) {
					countPress = 0;
					pressing = false;
					phase = PHASE.STATUS;
					mySvc.set(bs.pd.getTopTeamOnes(hinaLinkName), true, isTopTeam);
					bs.gd.pse(SOUNDS.PRESS);
					bs.lastbt = null;
				}
			}
			else {
				if (countPress > 20 && hinalinkNum != -1) {
					countPress = 0;
					pressing = false;
					phase = PHASE.STATUS;
					if (playerSide) {
						mySvc.set(bs.pd.getHina_camps(hinalinkNum), true, isTopTeam);
					}
					else {
						mySvc.set(bs.gd.getKbtc().getEnemys().get(hinalinkNum), false, isTopTeam);
					}
					bs.gd.pse(SOUNDS.PRESS);
					bs.lastbt = null;
				}
			}
		}
	}

	/**
	 * Returns true only when the close button is released; every other path returns false. In
	 * STATUS each touch goes to the status view, and a true result from it returns this window to
	 * MAIN.
	 */
	public boolean myTouchEvent(TouchEvent pte) {
		if (phase == PHASE.STATUS) {
			if (mySvc.myTouchEvent(pte)) {
				phase = PHASE.MAIN;
			}
		}
		else if (pte.getAction() == TouchEvent.ACTION_DOWN) {
			if (phase == PHASE.MAIN) {
				bt_close.checkTouch(window_status);
				if (playerSide) {
					if (isTopTeam) {
						// The first visible face under the finger becomes the selection, and the
						// labelled break ends the search there.
						check: {
							for (FACE tf : faces_top) {
								if (tf.sp.isVisible() && Col.hitcheck_parent(bs, tf.sp, window_status)) {
									pressing = true;
									hinaLinkName = tf.myname;
									pressPoint.set(pte.getX(), pte.getY());
									break check;
								}
							}
						}
					}
					else {
						for (int i = 0; i < sp_hina_ally.length; i++) {
							if (sp_hina_ally[i] != null) {
								if (Col.hitcheck_parent(bs, sp_hina_ally[i], window_status)) {
									pressing = true;
									hinalinkNum = i;
									pressPoint.set(pte.getX(), pte.getY());
									break;
								}
							}
						}						
					}
				}
				else {
					for (int i = 0; i < sp_hina_enemy.length; i++) {
						if (sp_hina_enemy[i] != null) {
							if (Col.hitcheck_parent(bs, sp_hina_enemy[i], window_status)) {
								// Enemy members play the press sound at touch down; the release
								// path starts placement only for player-side members, so enemies
								// only support the long press.
								bs.gd.pse(SOUNDS.PRESS);
								pressing = true;
								hinalinkNum = i;
								pressPoint.set(pte.getX(), pte.getY());
								break;
							}
						}
					}
				}
			}
			else if (phase == PHASE.CHANGE) {
				// Touching the selected member again ends placement without changing its data.
				check: {
					if (isTopTeam) {
						for (FACE tf : faces_top) {
							if (tf.myname.equals(hinaLinkName)) {
								if (Col.hitcheck_parent(bs, tf.sp, window_status)) {
									bs.gd.pse(SOUNDS.PRESS);
									phase = PHASE.MAIN;
									sp_thread.setVisible(false);
									updateDraw();
									hinaLinkName = "";
									return false;
								}
							}
						}
					}
					else {
						if (Col.hitcheck_parent(bs, sp_hina_ally[hinalinkNum], window_status)) {
							bs.gd.pse(SOUNDS.PRESS);
							phase = PHASE.MAIN;
							sp_thread.setVisible(false);
							updateDraw();
							hinalinkNum = -1;
							return false;
						}
					}
				}
				//空マスを選択してるか
				for (int i = 0; i < sp_masuEmpty.length; i++) {
					// Any bench slot sends the selected member to the bench; which slot is touched
					// does not matter, because updateDraw re-packs the bench in array order.
					if (Col.hitcheck_parent(bs, sp_masuEmpty[i], window_status)) {
						if (isTopTeam) {	//----------top team
							// Only the first five hdKeep entries are searched for the selected
							// name.
							for (int h = 0; h < 5; h++) {
								if (hdKeep[h] != null && hdKeep[h].isExist()) {
									if (hinaLinkName.equals(hdKeep[h].getName())) {
										hdKeep[h].setOnField(false, true);
										break;
									}
								}
							}
							bs.gd.pse(SOUNDS.PRESS);
							sp_thread.setVisible(false);
							hinaLinkName = "";
						}
						else {	//----------ally team
							bs.gd.pse(SOUNDS.PRESS);
							hdKeep[hinalinkNum].setOnField(false, true);
							sp_thread.setVisible(false);
							hinalinkNum = -1;
						}
						phase = PHASE.MAIN;
						updateDraw();
						return false;
					}
				}
				//グリッドの方を選択してるか
				for (int y = 0; y < 5; y++) {
					for (int x = 0; x < 4; x++) {
						if (Col.hitcheck_parent(bs, sp_masu[y][x], window_status)) {
							if (isTopTeam) {	//----------top team
								// A cell already holding an on-field member, including the
								// selected member itself, is refused and the phase stays CHANGE.
								for (int l = 0; l < hdKeep.length; l++) {
									if (hdKeep[l] != null && hdKeep[l].isExist() && hdKeep[l].isOnField() &&
											hdKeep[l].getX() == x && hdKeep[l].getY() == y) {
										return false;
									}
								}
								for (int h = 0; h < hdKeep.length; h++) {
									if (hdKeep[h] != null && hdKeep[h].isExist()) {
										if (hinaLinkName.equals(hdKeep[h].getName())) {
											// When isKega is true the member is not placed;
											// returning here keeps CHANGE, so another target can
											// be chosen.
											if (hdKeep[h].isKega()) return false;
											hdKeep[h].setOnField(true, true);
											hdKeep[h].setXY(x, y, true);
											break;
										}
									}
								}
								bs.gd.pse(SOUNDS.PRESS);
								phase = PHASE.MAIN;
								sp_thread.setVisible(false);
								updateDraw();
								hinaLinkName = "";
								return false;
							}
							else {	//----------ally team						
								// For camp members isKega is checked first; when it is true, a
								// touch on any cell falls through with nothing changed and the
								// phase stays CHANGE.
								if (!hdKeep[hinalinkNum].isKega()) {
									for (int l = 0; l < hdKeep.length; l++) {
										if (hdKeep[l] != null && hdKeep[l].isExist() && hdKeep[l].isOnField() &&
												hdKeep[l].getX() == x && hdKeep[l].getY() == y) {
											return false;
										}
									}
									hdKeep[hinalinkNum].setOnField(true, true);
									hdKeep[hinalinkNum].setXY(x, y, true);
									bs.gd.pse(SOUNDS.SET);
									phase = PHASE.MAIN;
									sp_thread.setVisible(false);
									updateDraw();
									hinalinkNum = -1;
									return false;
								}
							}
						}
					}
				}
			}
		}
		else if (pte.getAction() == TouchEvent.ACTION_MOVE) {
			if (phase == PHASE.MAIN) {
				// Drifting beyond 30 pixels on either axis, for example from (100, 100) to (100,
				// 135), cancels the long press; the selection itself stays for the release check.
				if (Math.abs(pressPoint.x - pte.getX()) > 30 || Math.abs(pressPoint.y - pte.getY()) > 30) {
					countPress = 0;
					pressing = false;
				}
				// Sliding off the selected sprite also cancels the long press.
				if (hinalinkNum != -1 || !hinaLinkName.isEmpty()) {
					if (playerSide) {
						if (isTopTeam) {
							for (FACE tf : faces_top) {
								if (tf.myname.equals(hinaLinkName) && !Col.hitcheck_parent(bs, tf.sp, window_status)) {
									countPress = 0;
									pressing = false;
								}
							}
						}
						else {
							if (!Col.hitcheck_parent(bs, sp_hina_ally[hinalinkNum], window_status)) {
								countPress = 0;
								pressing = false;
							}
						}
					}
					else {
						if (!Col.hitcheck_parent(bs, sp_hina_enemy[hinalinkNum], window_status)) {
							countPress = 0;
							pressing = false;
						}
					}
				}
			}
		}
		else if (pte.getAction() == TouchEvent.ACTION_CANCEL || pte.getAction() == TouchEvent.ACTION_UP) {
			if (phase == PHASE.MAIN) {
				// On release the close button is checked before any pending selection.
				if (bt_close.checkRelease(window_status)) {
					bs.gd.pse(SOUNDS.CANCEL);
					close();
					return true;
				}
				if (playerSide) {
					if (isTopTeam) {
						if (!hinaLinkName.isEmpty()) {
							for (FACE tf : faces_top) {
								// A short tap ends here: releasing over the still-visible selected
								// member enters CHANGE, rewrites the instructions and pulses the
								// thread marker over it, scaling from 1 to 1.4 and fading to 0.7
								// alpha every 0.8 seconds.
								if (tf.sp.isVisible() && tf.myname.equals(hinaLinkName)) {
									if (Col.hitcheck_parent(bs, tf.sp, window_status)) {
										bs.gd.pse(SOUNDS.PRESS);
										phase = PHASE.CHANGE;
										update_Change();
										sp_thread.setVisible(true);
										sp_thread.setPosition(tf.sp);
										sp_thread.clearEntityModifiers();
										sp_thread.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.8f, 1f, 1.4f), new AlphaModifier(0.8f, 1f, 0.7f))));
										break;
									}
								}
							}
						}
					}
					else {
						if (hinalinkNum != -1) {
							for (int i = 0; i < sp_hina_ally.length; i++) {
								if (sp_hina_ally[i] != null) {
									if (hinalinkNum == i) {
										if (Col.hitcheck_parent(bs, sp_hina_ally[i], window_status)) {
											bs.gd.pse(SOUNDS.PRESS);
											phase = PHASE.CHANGE;
											update_Change();
											sp_thread.setVisible(true);
											sp_thread.setPosition(sp_hina_ally[i]);
											sp_thread.clearEntityModifiers();
											sp_thread.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(new ScaleModifier(0.8f, 1f, 1.4f), new AlphaModifier(0.8f, 1f, 0.7f))));
											break;
										}
									}
								}
							}						
						}
					}
				}
				// Each release in MAIN ends the press, so the next touch starts counting from
				// zero.
				countPress = 0;
				pressing = false;
			}
			// Cleared on each release or cancel, whatever the phase.
			bs.lastbt = null;
		}
		return false;
	}
	
	/**
	 * Sprite and name label for one top-team member, found by myname, with mynum choosing the
	 * "hina_" texture; its constructor attaches to window_status, so it can only be built after
	 * prepare has created the window.
	 */
	private class FACE {
		public int mynum;
		public String myname;
		public Sprite sp;
		public Rectangle rect_name;
		public Text text_name;
		public FACE(int num, String name) {
			mynum = num;
			myname = name;
			sp = bs.getSprite("hina_" + mynum);
			sp.setVisible(false);
			sp.setFlippedHorizontal(true);
			window_status.attachChild(sp);
			
			rect_name = bs.getRectangle(80, 20);
			rect_name.setColor(0f, 0f, 0f);
			rect_name.setPosition(0, 80 - rect_name.getHeight());
			sp.attachChild(rect_name);
			text_name = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K16), 20);
			text_name.setColor(1f, 1f, 1f);
			text_name.setText(myname);
			text_name.setPosition((80 / 2) - (text_name.getWidth() / 2),
					rect_name.getHeight() / 2 - text_name.getHeight() / 2);
			rect_name.attachChild(text_name);
		}
	}
	
	/**
	 * Hides every member sprite, then shows the side chosen by set: each existing entry of hdKeep
	 * goes onto its grid cell if on the field, otherwise into the next bench slot. For example,
	 * with entries 0 and 2 benched and entry 1 on the field at column 2, row 1, entry 0 lands at
	 * (30, 25), entry 1 at (290, 110) and entry 2 at (30, 110).
	 */
	private void updateDraw() {
		bt_close.setVisible(true);
		for (Sprite sps : sp_hina_ally) {
			if (sps != null) {
				sps.setVisible(false);
			}
		}
		for (Sprite sps : sp_hina_enemy) {
			if (sps != null) {
				sps.setVisible(false);
			}
		}
		if (isTopTeam) {
			for (FACE tf : faces_top) {
				tf.sp.setVisible(false);
			}
		}
		if (playerSide) {
			text_info.setText("「" + bs.pd.getTeamName() + "」の\n" + 
					"フォーメーション\n" +
					"左側（ホーム時）のもの\n\n" +
					"右側（アウェイ時）の\n" +
					"場合は左右が反転\n\n" +
					"雛ちゃんをタッチで\n" +
					"配置を変更\n" +
					"フォーメーションは\n" +
					"試合前にも変更可能\n\n" +
					"雛ちゃんを長押しで\n" +
					"ステータスを確認");
			// Counts the benched members drawn so far, which picks the next bench slot.
			int em = 0;
			for (int i = 0; i < hdKeep.length; i++) {
				if (isTopTeam) {
					if (hdKeep[i] != null && hdKeep[i].isExist()) {
						for (FACE tf : faces_top) {
							// Entries are matched to faces by name, and the first match wins.
							if (hdKeep[i].getName().equals(tf.myname)) {
								if (hdKeep[i].isOnField()) {
									tf.sp.setPosition(sp_masu[hdKeep[i].getY()][hdKeep[i].getX()].getX(), sp_masu[hdKeep[i].getY()][hdKeep[i].getX()].getY());
									tf.sp.setVisible(true);
								}
								else {
									tf.sp.setPosition(sp_masuEmpty[em].getX(), sp_masuEmpty[em].getY());
									tf.sp.setVisible(true);
									em++;
								}
								break;
							}
						}
					}
				}
				else {
					if (hdKeep[i] != null && hdKeep[i].isExist() &&
							sp_hina_ally[i] != null && hdKeep[i].isExist()) {
						if (hdKeep[i].isOnField()) {
							sp_hina_ally[i].setPosition(sp_masu[hdKeep[i].getY()][hdKeep[i].getX()].getX(), sp_masu[hdKeep[i].getY()][hdKeep[i].getX()].getY());
							sp_hina_ally[i].setVisible(true);
						}
						else {
							sp_hina_ally[i].setPosition(sp_masuEmpty[em].getX(), sp_masuEmpty[em].getY());
							sp_hina_ally[i].setVisible(true);
							em++;
						}
					}
				}
			}
		}
		else {
			text_info.setText("「" + bs.gd.getKbtc().getTeamName_enemy() + "」の\n" + 
					"フォーメーション\n" +
					"左側（ホーム時）のもの\n\n" +
					"右側（アウェイ時）の\n" +
					"場合は左右が反転\n\n" +
					"雛ちゃんを長押しで\n" +
					"ステータスを確認");
			int em = 0;
			for (int i = 0; i < hdKeep.length; i++) {
				if (hdKeep[i] != null && hdKeep[i].isExist() &&
						sp_hina_enemy[i] != null && hdKeep[i].isExist()) {
					if (hdKeep[i].isOnField()) {
						sp_hina_enemy[i].setPosition(sp_masu[hdKeep[i].getY()][hdKeep[i].getX()].getX(), sp_masu[hdKeep[i].getY()][hdKeep[i].getX()].getY());
						sp_hina_enemy[i].setVisible(true);
					}
					else {
						sp_hina_enemy[i].setPosition(sp_masuEmpty[em].getX(), sp_masuEmpty[em].getY());
						sp_hina_enemy[i].setVisible(true);
						em++;
					}
				}
			}
		}
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 4; x++) {
		
			}
		}
	}

	/**
	 * Hides the close button during placement and shows instructions for the selected member, or a
	 * different message when its isKega is true. The enemy side leaves the text unchanged, and it
	 * never reaches CHANGE anyway.
	 */
	private void update_Change() {
		bt_close.setVisible(false);
		if (playerSide) {
			String s = "";
			HinaData thd;
			if (isTopTeam) {
				thd = bs.pd.getTopTeamOnes(hinaLinkName);
			}
			else {
				thd = bs.pd.getHina_camps(hinalinkNum);
			}
			s = thd.getName() + "を\n" +
					"配置したい位置をタッチ\n\n" +
					"画面左側はベンチ（待機）\n\n" +
					"フィールドには最大\n" +
					"三体まで出場可能\n" +
					"最低一人は必要\n\n" +
					"指定雛ちゃんを\n" +
					"タッチでキャンセル";
			if (thd.isKega()) {
				s = thd.getName() + "は\n" +
						"ケガをしていて\n" +
						"出場できない\n\n" +
						"フィールドには最大\n" +
						"三体まで出場可能\n" +
						"最低一人は必要\n\n" +
						"指定雛ちゃんを\n" +
						"タッチでキャンセル";
			}
			text_info.setText(s);
		}
	}

	private enum PHASE {
		WAIT, MAIN, CHANGE, STATUS;
	}
}
