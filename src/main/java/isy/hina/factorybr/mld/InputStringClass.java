/*
 * Shows a full-screen overlay where the player enters a player name or a team name, asks for
 * confirmation and then saves it to the player data. The constructor registers textures, prepare
 * builds the hidden overlay on the HUD, and set shows it in one of the two modes. myTouchEvent
 * drives a phase machine: MAIN takes taps, INPUT waits while an Android text dialog is open, and
 * CHECK forwards touches to a yes/no chooser. The dialog's callback writes word and returns the
 * phase to MAIN, so word is shared between that callback and the touch handler.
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

import android.app.Dialog;
import android.content.DialogInterface;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.dialog.StringInputDialogBuilder;
import org.andengine.util.call.Callback;

public class InputStringClass
{
	/**
	 * WAIT means the overlay is hidden; INPUT ignores taps until the dialog reports back or is
	 * cancelled.
	 */
	private enum PHASE
	{
		WAIT, MAIN, INPUT, CHECK
	}
	
	private BaseScene scene;
	private ChooseClass chooser;
	
	private PHASE phase;
	
	/**
	 * Current entry: after the dialog's trimming it is either empty or between 2 and smax
	 * characters long.
	 */
	private String word;
	private boolean isNameInput; //false->team name input
	
	private Rectangle rect_back;
	private Text text_main;
	private Text text_info;
	
	private Sprite sp_nametag;
	private Text text_name;
	
	private BTTextSprite bt_input;
	private BTTextSprite bt_ok;
	
	public InputStringClass(BaseScene pbs)
	{
		scene = pbs;
		
		//BTS MUST SET BEFORE PREPARE
		scene.arTR.add(new TextureCode("sp_nametag", "common/sp_nametag"));
		scene.arTTR.add(new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set", new Intint(1, 2)));
		
		chooser = new ChooseClass(scene);
	}
	
	public void prepare()
	{
		phase = PHASE.WAIT;
		
		// The overlay covers the 800x480 HUD, so x = 400 - width/2 centres a child horizontally; a
		// 300-wide text lands at x 100.
		rect_back = scene.getRectangle(800, 480);
		rect_back.setColor(0, 0, 0, 0.7f);
		rect_back.setVisible(false);
		rect_back.setZIndex(200);
		scene.myhud.attachChild(rect_back);
		
		text_main = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22), 40);
		text_main.setText("プレイヤー名を入力");
		text_main.setPosition(400-text_main.getWidth()/2, 40);
		rect_back.attachChild(text_main);
		
		text_info = scene.getTEXT_L(scene.gd.getFont(FONTS.FONT_K22), 200);
		text_info.setText("・2文字以上8文字以下で入力してください。\n・環境依存文字や特殊文字を使用すると入力できないことがあります。\n・ゲーム内通貨を使用して後から変えることも可能です。");
		text_info.setPosition(400-text_info.getWidth()/2, 100);
		rect_back.attachChild(text_info);
		
		sp_nametag = scene.getSprite("sp_nametag");
		sp_nametag.setPosition(400-sp_nametag.getWidth()/2, 200);
		rect_back.attachChild(sp_nametag);
		
		text_name = scene.getTEXT_C(scene.gd.getFont(FONTS.FONT_K22), 30);
		sp_nametag.attachChild(text_name);
		
		bt_input = scene.getBTTextSprite_C(scene.getTiledTextureRegion("bt_default_set").getTextureRegion(0), scene.gd.getFont(FONTS.FONT_K22), false);
		bt_input.setPosition(250-bt_input.getWidth()/2, 320);
		bt_input.setText("入力する");
		rect_back.attachChild(bt_input);
		
		bt_ok = scene.getBTTextSprite_C(scene.getTiledTextureRegion("bt_default_set").getTextureRegion(1), scene.gd.getFont(FONTS.FONT_K22), false);
		bt_ok.setPosition(550-bt_ok.getWidth()/2, 320);
		bt_ok.setText("これでOK");
		rect_back.attachChild(bt_ok);
		
		chooser.prepare();
	}
	
	/**
	 * Re-centres the name text inside the tag after every change, since the text's width depends
	 * on the string.
	 */
	private void setName(String name)
	{
		text_name.setText(name);
		text_name.setPosition(sp_nametag.getWidth()/2-text_name.getWidth()/2, sp_nametag.getHeight()/2-text_name.getHeight()/2);
	}
	
	/**
	 * Must be called after prepare; it resets the entry to empty and darkens the OK button until a
	 * long enough name arrives.
	 */
	public void set(boolean pisname)
	{
		isNameInput = pisname;
		
		if (isNameInput)
		{
			text_main.setText("プレイヤー名を入力");
			text_main.setPosition(400-text_main.getWidth()/2, 40);
		}
		else
		{
			text_main.setText("チームを入力");
			text_main.setPosition(400-text_main.getWidth()/2, 40);
		}
		
		phase = PHASE.MAIN;
		rect_back.setVisible(true);
		bt_ok.setBindColor_Dark();
		
		word = "";
		setName("");
	}
	
	public void close()
	{
		phase = PHASE.WAIT;
		rect_back.setVisible(false);
	}
	
	/**
	 * Returns true only on the touch that saves a confirmed name and closes the overlay; every
	 * other path returns false.
	 */
	public boolean myTouchEvent(TouchEvent pte)
	{
		if (phase == PHASE.CHECK)
		{
			// In CHECK, choice 0 saves word through the player data and closes both the chooser
			// and the overlay, and choice 1 goes back to MAIN; any other value keeps waiting.
			int choice = chooser.myTouchEvent(pte);
			if (choice == 0)
			{
				scene.gd.pse(SOUNDS.DECIDE);
				
				if (isNameInput)
					scene.pd.setPlayerName(word, true);
				else
					scene.pd.setTeamName(word, true);
				chooser.close();
				close();
				return true;
			}
			else if (choice == 1)
			{
				phase = PHASE.MAIN;
				chooser.close();
				scene.gd.pse(SOUNDS.CANCEL);
			}
		}
		else
		{
			if (pte.getAction() == TouchEvent.ACTION_DOWN)
			{
				if (phase == PHASE.MAIN)
				{
					bt_input.checkTouch();
					bt_ok.checkTouch();
					
					// Touching the name tag opens the dialog right away on touch-down, without
					// waiting for a release.
					if (Col.hitcheck_parent(scene, sp_nametag, rect_back))
					{
						phase = PHASE.INPUT;
						
						scene.gd.pse(SOUNDS.PRESS);
						
						// Both modes pass limits of 2 and 8; only the title string differs.
						if (isNameInput)
							input_word(R.string.input_title, R.string.input_detail, R.string.input_error, 2, 8);
						else
							input_word(R.string.input_title_team, R.string.input_detail, R.string.input_error, 2, 8);
						
						return false;
					}
				}
			}
			else if (pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL)
			{
				if (phase == PHASE.MAIN)
				{
					if (bt_input.checkRelease())
					{
						phase = PHASE.INPUT;
						
						scene.gd.pse(SOUNDS.PRESS);
						
						if (isNameInput)
							input_word(R.string.input_title, R.string.input_detail, R.string.input_error, 2, 8);
						else
							input_word(R.string.input_title_team, R.string.input_detail, R.string.input_error, 2, 8);
					}
					else if (bt_ok.checkRelease())
					{
						// Releasing OK moves to CHECK and shows the chooser with word quoted in
						// its question; POS(-1f, -1f) is passed as its position.
						phase = PHASE.CHECK;
						
						chooser.set
						(
								new String[]{"「"+word+"」\nでよろしいですか？", "はい", "いいえ"}
								, new POS(-1f, -1f)	
						);
					}
				}
				// Clears the scene's last pressed button on every release or cancel, whatever the
				// phase.
				scene.lastbt = null;
			}
		}
		return false;
	}
	
	/**
	 * Builds and shows the Android text dialog on the UI thread, since Android dialogs must be
	 * created there; both the result callback and the cancel listener return the phase to MAIN.
	 */
	public void input_word(final int Rtitle, final int Rregist, final int Rerror, final int smin, final int smax)
	{
		scene.ma.runOnUiThread
		(
				new Runnable()
				{
					@Override
					public void run()
					{
						final StringInputDialogBuilder builder = new StringInputDialogBuilder(scene.ma, Rtitle, Rregist, Rerror, R.mipmap.ic_launcher, new Callback<String>()
						{
							@Override
							public void onCallback(String pCallbackValue)
							{
								if (pCallbackValue.length() != 0)
									word = pCallbackValue;
								else
									word = "";
								
								// Newlines are removed first, then the length rules apply: with
								// smax 8, "abcdefghij" becomes "abcdefgh" and a single character
								// becomes empty.
								word = word.replaceAll("\n","");
								
								if (word.length() >= smax)
									word = word.substring(0, smax);
								else if (word.length() < 2)
									word = "";
								
								// The OK button gets its normal colour back only for an entry of
								// two or more characters.
								if (word.length() >= 2)
								{
									setName(word);
									bt_ok.setBindColor_Reset();
								}
								else
								{
									setName(word);
									bt_ok.setBindColor_Dark();
								}
								phase = PHASE.MAIN;
							}
						}, new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								phase = PHASE.MAIN;
							}
						});

						Dialog dialog = builder.create();
						dialog.show();
					}
				}
		);
	}
}
