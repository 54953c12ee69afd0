/*
 * Runs a talk box at the bottom of the screen: a text panel with a speech-bubble tail, a name
 * plate and a bouncing touch cursor as its children. The constructor queues textures, prepare
 * builds the entities under a caller-supplied parent, and each regist call lays out one line and
 * starts a timer that reveals it character by character. isEnded reports when a line has fully
 * appeared and a touch was requested; clear stops the reveal and empties the box.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.FONTS;
import miroTo.TextureCode;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public class WindowTalkClass {

	//会話ウィンドウを扱うクラス
	private BaseScene bs;
	private Sprite window_talk;
	private Sprite window_name;
	private Sprite window_toge;
	private Text text_talk;
	private Text text_name;
	private Sprite cur_touch;
	/**
	 * Characters revealed so far of the current line; reset to 0 by registBase.
	 */
	private int tcount;
	/**
	 * Set by regist before the reveal starts and read when it finishes, to decide whether to show
	 * the cursor and set Ended.
	 */
	private boolean needTouch;
	/**
	 * Becomes true only when a reveal finishes with needTouch set; registBase and clear reset it.
	 */
	private boolean Ended;

	public boolean isEnded(){ return Ended;}

	public WindowTalkClass(BaseScene pbs){
		bs = pbs;
		bs.arTR.add(new TextureCode("window_talk", "common/window_talk"));
		bs.arTR.add(new TextureCode("window_toge", "common/window_toge"));
		bs.arTR.add(new TextureCode("window_name", "common/window_name"));
		bs.arTR.add(new TextureCode("cur_touch", "common/cur_touch"));
	}
	/**
	 * The panel sits with its bottom edge at y 480 and z 50 on parent; tail, name plate, text and
	 * cursor are its children, so their positions are relative to it.
	 */
	public void prepare(final Entity parent){

		window_talk = bs.getSprite("window_talk");
		window_talk.setPosition(0,480-window_talk.getHeight());
		window_talk.setZIndex(50);
		parent.attachChild(window_talk);

		window_toge = bs.getSprite("window_toge");
		window_toge.setPosition(0, 0);
		window_toge.setVisible(false);
		window_talk.attachChild(window_toge);

		window_name = bs.getSprite("window_name");
		window_name.setPosition(0,0);
		window_name.setVisible(false);
		window_talk.attachChild(window_name);

		text_talk = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 200);
		text_talk.setPosition(20,30);
		text_talk.setColor(1,1,1);
		text_talk.setText("");
		window_talk.attachChild(text_talk);

		text_name = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 20);
		text_name.setText("NAME");
		text_name.setPosition(10,((window_name.getHeight()/2)-(text_name.getHeight()/2)));
		text_name.setColor(1,1,1);
		window_name.attachChild(text_name);

		cur_touch = bs.getSprite("cur_touch");
		cur_touch.setPosition(780-cur_touch.getWidth(), window_talk.getHeight()-4-cur_touch.getHeight());
		cur_touch.setVisible(false);
		window_talk.attachChild(cur_touch);

		tcount = 0;
		needTouch = false;
		Ended = false;
	}

	public static enum TALKERPOS{LEFT,RIGHT,CENTER,NONE}

	public void regist(TALKERPOS talker,String talkerName,final String s,boolean needt,float charinterval){
		needTouch = needt;
		registBase(talker, talkerName, s, charinterval);
	}
	public void regist(TALKERPOS talker,String talkerName,final String s,boolean needt){
		needTouch = needt;
		// Uses the player's talk-speed setting as the seconds between characters.
		registBase(talker, talkerName, s, bs.pd.getTalkSpeedF());
	}
	/**
	 * talkerName must be non-null; an empty name leaves the plate hidden. LEFT puts the tail at x
	 * 150 with the plate on the left, RIGHT and CENTER put it at 650 or 400 with the plate on the
	 * right, NONE shows only the plate.
	 */
	private void registBase(TALKERPOS talker,String talkerName,final String s, float charinterval){
		window_toge.setVisible(false);
		window_name.setVisible(false);
		cur_touch.setVisible(false);
		Ended = false;
		//話す位置
		if(talker == TALKERPOS.LEFT){
			window_toge.setVisible(true);
			window_toge.setX(150-(window_toge.getWidth()/2));
			if(!talkerName.isEmpty()){
				window_name.setVisible(true);
				window_name.setX(10);
				text_name.setText(talkerName);
			}
		}
		else if(talker == TALKERPOS.RIGHT){
			window_toge.setVisible(true);
			window_toge.setX(650-(window_toge.getWidth()/2));
			if(!talkerName.isEmpty()){
				window_name.setVisible(true);
				window_name.setX(790-window_name.getWidth());
				text_name.setText(talkerName);
			}
		}
		else if(talker == TALKERPOS.CENTER){
			window_toge.setVisible(true);
			window_toge.setX(400-(window_toge.getWidth()/2));
			if(!talkerName.isEmpty()){
				window_name.setVisible(true);
				window_name.setX(790-window_name.getWidth());
				text_name.setText(talkerName);
			}
		}
		else{
			if(!talkerName.isEmpty()){
				window_name.setVisible(true);
				window_name.setX(790-window_name.getWidth());
				text_name.setText(talkerName);
			}
		}
		tcount = 0;
		// The full string is set first so getWidth and getHeight measure it for centring, then
		// drawing is cut to zero characters.
		text_talk.setText(s);
		text_talk.setCharactersToDraw(0);
		text_talk.setPosition((window_talk.getWidth()/2)-(text_talk.getWidth()/2),
							  (window_talk.getHeight()/2)-(text_talk.getHeight()/2)+(window_toge.getHeight()/2)-6);

		// Removes the previous line's timer so two reveals never run at once.
		text_talk.clearUpdateHandlers();
		// Fires every charinterval seconds: a 2-character line at 0.05 s is fully shown on tick 2
		// and finishes on tick 3 (0.15 s), when tcount exceeds the length.
		text_talk.registerUpdateHandler(new TimerHandler(charinterval, true, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				tcount++;
				if(tcount <= text_talk.getText().length()){
					text_talk.setCharactersToDraw(tcount);
					// The whole string is set again on the last step, one step earlier (at length
					// minus 1) when it holds a line break.
					if(s.contains("\n")){
						if(tcount >= text_talk.getText().length()-1){
							text_talk.setText(s);
						}
					}
					else{
						if(tcount >= text_talk.getText().length()){
							text_talk.setText(s);
						}
					}
				}
				else{
					// Stops the timer repeating, so this branch runs once per line.
					pTimerHandler.setAutoReset(false);
					if(needTouch){
						cur_touch.setVisible(true);
						cur_touch.clearEntityModifiers();
						float sy = window_talk.getHeight()-4-cur_touch.getHeight();
						// Bobs the cursor down 4 px and back from its resting y, 0.8 s per loop.
						cur_touch.registerEntityModifier(new LoopEntityModifier(new MoveYModifier(0.8f, sy, sy+4)));
						Ended = true;
					}
				}
			}
		}));
	}
	/**
	 * Stops any reveal and hides tail, plate and cursor, but leaves the panel itself visible.
	 */
	public void clear(){
		Ended = false;
		text_talk.clearUpdateHandlers();
		text_talk.setText("");
		window_toge.setVisible(false);
		window_name.setVisible(false);
		cur_touch.setVisible(false);
	}
	/**
	 * Hides the cursor only; Ended keeps its value until the next regist or clear.
	 */
	public void detTouch(){
		cur_touch.setVisible(false);
	}
}
