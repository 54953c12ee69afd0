/*
 * Runs the title screen: a looping "touch to start" prompt, then menu, camp and tournament panels
 * that slide in and out, and ten randomly chosen hina sprites that walk across the screen. The
 * constructor registers the textures. plusLoadContents must run before prepare, because it creates
 * the option and choose helpers and fills selhina, and prepare reads both. Input is routed by the
 * PHASE field: touches go to a helper class in the option and dialog phases, and otherwise to the
 * buttons of the current panel. WAIT and MOVE accept no button input while a slide or fade is
 * running. Leaving the scene always fades out, calls EndSceneRelease and then loads the next
 * scene.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.GetVersionClass;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * Scene for the title and main menu, built on the loading and helper methods of BaseScene.
 */
public class TitleScene extends BaseScene {

    // ##########################################
    // Sprite
    // ##########################################
    private Sprite sp_touch_start, window_camp, window_tournament;
    /**
     * Logo shown centred at the top in the TITLE phase, and moved right and shrunk when the menu
     * slides in.
     */
    private Sprite sp_logo;
    //
    // entity(enum)
    private enum TXS {
        /**
         * Textures this scene loads; the constructor registers an entry only when isload is true
         * and its code is not empty.
         */
        BT_DEFAULT("bt_default", "common/bt_default", true)
        ,SP_TOUCH_START("sp_touch_start", "common/sp_touch_start", true)
        ,WINDOW_MAP("window_map", "common/window_item", true)
        ,SP_BACKGROUND_GLASSLAND("sp_background_glassland", "common/sp_background_glassland", true)
        ,HINABR_LOGO("hinabr_logo", "common/hinabr_logo", true)
        ,BT_ISY("bt_isy", "common/bt_isy", true)
        ;
        /**
         * The name is the key later passed to getSprite and getBTsprite, and the code is the asset
         * path of the texture.
         */
        private final String name, code;
        private final boolean isload;
        TXS(final String name, final String code, final boolean isload){
            this.name = name;
            this.code = code;
            this.isload = isload;
        }
        public String getName() {return name;}
        public String getCode() {return code;}
        public boolean isLoad() {return isload;}
    }
    /**
     * Tiled textures; BT_DEFAULT is a 1-by-3 sheet whose regions 0, 1 and 2 give the three button
     * looks used across the menus.
     */
    private enum TLTXS {
        BT_DEFAULT("bt_default_set", "common/bt_default_set3", new Intint(1,3));
        private final String name, asset_path;
        private final Intint tl_rowcolum;
        TLTXS(final String name, final String code, final Intint tl_rowcolum){
            this.name = name;
            this.asset_path = code;
            this.tl_rowcolum = tl_rowcolum;
        }
        public String getName() {return name;}
        /**
         * Returns null when no tile layout is set, and the constructor skips null results.
         */
        public DefineAnimatedSpriteBase getDas(){
            if (tl_rowcolum != null){
                return new DefineAnimatedSpriteBase(name, asset_path, tl_rowcolum);
            }else{
                return null;
            }
        }
    }
    //
    // hina
    private Entity[] sheet_hinas = new Entity[10];
    /**
     * Parallel arrays indexed by hina slot 0 to 9, so they must stay the same length as
     * sheet_hinas: the walking sprite, its current direction, its pixels moved per update and its
     * hina number.
     */
    private Sprite[] sp_hinas = new Sprite[10];
    private boolean[] goleft = new boolean[10];
    private float[] hinaspd = new float[10];
    /**
     * Filled in plusLoadContents with distinct hina numbers, and read by prepare to build the
     * texture keys "hina_" + number.
     */
    private int[] selhina = new int[10];


    // ##########################################
    // Text,etc.
    // ##########################################
    private Text text_camp, text_tournament, text_ver;
    /**
     * Buttons are pressed with checkTouch on ACTION_DOWN and fire on checkRelease on ACTION_UP or
     * ACTION_CANCEL, in onSceneTouchEvent.
     */
    private BTTextSprite bt_camp, bt_tournament, bt_option;
    private BTTextSprite bt_start_camp, bt_continue_camp, bt_back_camp;
    private BTTextSprite bt_tournament_tnmt, bt_member_tnmt,bt_practice_tnmt, bt_back_tnmt;
    /**
     * Container entities, so that a whole panel can slide and show or hide as one unit.
     */
    private Entity sheet_menu, sheet_camp, sheet_tournament;
    private BTsprite bt_isy;

    // ##########################################
    // etc.
    // ##########################################
    private int campFinalCount;
    private OptionClass opc;
    private ChooseClass chc;
    /**
     * WAIT blocks input during a 0.3 s panel slide, and MOVE blocks it during the fade to another
     * scene. CAMPCHAECK and CAMPRESTARTFINALCHECK are the two confirmation dialogs before a camp
     * restart.
     */
    private enum PHASE {WAIT, TITLE, MOVE, MENU, CAMP, CAMPCHAECK, CAMPRESTARTFINALCHECK, TOURNAMENT, OPTION}
    private PHASE phase;


    /**
     * Sets a plain green background until prepare replaces it with the grassland sprite, then
     * queues textures in arTR and arTTR for loading.
     */
    public TitleScene(MultiSceneActivity baseActivity) {
        super(baseActivity);
        setBackground(new Background(0,0.7f,0));
        //
        int i;
        for(i=0;i<TXS.values().length;i++){
            if(TXS.values()[i].isLoad()){
                if(!TXS.values()[i].getCode().isEmpty()){
                    arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
                }
            }
        }
        // getDas builds a new object on each call, so the object checked and the object added are
        // separate instances with the same values.
        for(i=0;i<TLTXS.values().length;i++){
            DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
            if(tdas!=null){
                arTTR.add(TLTXS.values()[i].getDas());
            }
        }
    }


    /**
     * Builds every entity once the textures are loaded. Z order from back to front: hinas 5 or 10,
     * version text and isy button 20, touch prompt 30, menu 40, logo 50, camp and tournament
     * panels 60.
     */
    @Override
    public void prepare(){
        //
        ma.Ad_stop();
        ma.ADmob_stop();
        //
        phase = PHASE.TITLE;
        //
        // ========================: back
        setBackground(new SpriteBackground(getSprite(TXS.SP_BACKGROUND_GLASSLAND.getName())));
        // ========================: sp_touch_start
        sp_touch_start = getSprite("sp_touch_start");
        // Centres horizontally on an 800-wide layout: x = 400 minus half the sprite width.
        sp_touch_start.setPosition(400 - sp_touch_start.getWidth() / 2, 360);
        sp_touch_start.setZIndex(30);
        // Endless pulse: alpha drops from 1 to 0.3 over 1 s, then rises back to 1 over 1 s.
        sp_touch_start.registerEntityModifier(
                new LoopEntityModifier(new SequenceEntityModifier(
                    new AlphaModifier(1f, 1f, 0.3f),
                    new AlphaModifier(1f, 0.3f, 1f)
                ))
        );
        attachChild(sp_touch_start);
        // ========================: sheet_title
        sheet_menu = new Entity();
        // The menu stays hidden until the first touch in the TITLE phase slides it in from x =
        // -400.
        sheet_menu.setVisible(false);
        sheet_menu.setZIndex(40);
        attachChild(sheet_menu);
        {
            // Each button takes one of the three BT_DEFAULT tile regions. The x offsets 20, 40 and
            // 60 stagger the three menu buttons.
            bt_camp = getBTTextSprite_C(getTiledTextureRegion(TLTXS.BT_DEFAULT.getName()).getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
            bt_camp.setText("育成キャンプ");
            bt_camp.setPosition(20, 100);
            sheet_menu.attachChild(bt_camp);
            bt_tournament = getBTTextSprite_C(getTiledTextureRegion(TLTXS.BT_DEFAULT.getName()).getTextureRegion(1), gd.getFont(FONTS.FONT_K22), false);
            bt_tournament.setText("バレットラッシュ\nトーナメント");
            bt_tournament.setPosition(40, 200);
            sheet_menu.attachChild(bt_tournament);
            bt_option = getBTTextSprite_C(getTiledTextureRegion(TLTXS.BT_DEFAULT.getName()).getTextureRegion(2), gd.getFont(FONTS.FONT_K22), false);
            bt_option.setText("オプション");
            bt_option.setPosition(60, 300);
            sheet_menu.attachChild(bt_option);
        }
        // The camp panel starts hidden. setCamp places it at x = 800 and slides it to 0.
        sheet_camp = new Entity();
        sheet_camp.setZIndex(60);
        sheet_camp.setVisible(false);
        attachChild(sheet_camp);
        {
            window_camp = getSprite("window_map");
            window_camp.setPosition(400-window_camp.getWidth()/2, 60);
            sheet_camp.attachChild(window_camp);
            {
                text_camp = getTEXT_C(gd.getFont(FONTS.FONT_K22), 150);
                text_camp.setText("<<育成キャンプ>>\n\n"
                        + "雛ちゃんのクローンたちをスカウトし\n"
                        + "一流のバレットラッシュの選手に\n"
                        + "育て上げるゲームモードです。\n"
                        + "ゲーム内時間で10週間かけて\n"
                        + "トレーニングや練習試合をこなします。\n"
                        + "強い選手を育てて、\n"
                        + "選抜メンバーを充実させていきましょう。");
                // Centres the text inside the window, since the window is the parent of the text.
                text_camp.setPosition(window_camp.getWidth() / 2 - text_camp.getWidth() / 2, 30);
                window_camp.attachChild(text_camp);
            }
            bt_start_camp = getBTTextSprite_C(getTiledTextureRegion(TLTXS.BT_DEFAULT.getName()).getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
            bt_start_camp.setPosition(180 - bt_start_camp.getWidth() / 2, 320);
            bt_start_camp.setText("育成キャンプを\n始める");
            sheet_camp.attachChild(bt_start_camp);
            bt_continue_camp = getBTTextSprite_C(getTiledTextureRegion(TLTXS.BT_DEFAULT.getName()).getTextureRegion(1), gd.getFont(FONTS.FONT_K22), false);
            bt_continue_camp.setPosition(400 - bt_continue_camp.getWidth() / 2, 320);
            bt_continue_camp.setText("続きから");
            sheet_camp.attachChild(bt_continue_camp);
            bt_back_camp = getBTTextSprite_C(getTiledTextureRegion(TLTXS.BT_DEFAULT.getName()).getTextureRegion(2), gd.getFont(FONTS.FONT_K22), false);
            bt_back_camp.setPosition(620 - bt_back_camp.getWidth() / 2, 320);
            bt_back_camp.setText("もどる");
            sheet_camp.attachChild(bt_back_camp);
        }
        sheet_tournament = new Entity();
        sheet_tournament.setZIndex(60);
        sheet_tournament.setVisible(false);
        attachChild(sheet_tournament);
        {
            window_tournament = getSprite(TXS.WINDOW_MAP.getName());
            window_tournament.setPosition(400 - window_tournament.getWidth() / 2, 60);
            sheet_tournament.attachChild(window_tournament);
            {
                text_tournament = getTEXT_C(gd.getFont(FONTS.FONT_K22), 150);
                text_tournament.setText(
                        "<<バレットラッシュトーナメント>>\n\n"
                        + "選抜メンバーを率いて島の頂点を目指します。\n"
                        + "本戦試合の他選抜メンバーを確認したり\n"
                        + "選抜メンバーを使っての\n"
                        + "練習試合をしたりすることができます。\n"
                        + "\n"
                        + "※本戦のトーナメントは準備中です。"
                );
                text_tournament.setPosition(window_tournament.getWidth() / 2 - text_tournament.getWidth() / 2, 30);
                window_tournament.attachChild(text_tournament);
            }

            bt_member_tnmt = getBTTextSprite_C(getTiledTextureRegion(TLTXS.BT_DEFAULT.getName()).getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
            bt_member_tnmt.setPosition(250 - bt_member_tnmt.getWidth() / 2, 320);
            bt_member_tnmt.setText("選抜メンバー管理");
            sheet_tournament.attachChild(bt_member_tnmt);
            bt_practice_tnmt = getBTTextSprite_C(getTiledTextureRegion(TLTXS.BT_DEFAULT.getName()).getTextureRegion(1), gd.getFont(FONTS.FONT_K22), false);
            bt_practice_tnmt.setPosition(550 - bt_practice_tnmt.getWidth() / 2, 320);
            bt_practice_tnmt.setText("練習試合");
            sheet_tournament.attachChild(bt_practice_tnmt);
            bt_tournament_tnmt = getBTTextSprite_C(getTiledTextureRegion(TLTXS.BT_DEFAULT.getName()).getTextureRegion(2), gd.getFont(FONTS.FONT_K22), false);
            bt_tournament_tnmt.setPosition(250 - bt_tournament_tnmt.getWidth() / 2, 400);
            bt_tournament_tnmt.setText("トーナメントに挑む");
            sheet_tournament.attachChild(bt_tournament_tnmt);
            bt_back_tnmt = getBTTextSprite_C(getTiledTextureRegion(TLTXS.BT_DEFAULT.getName()).getTextureRegion(0), gd.getFont(FONTS.FONT_K22), false);
            bt_back_tnmt.setPosition(550 - bt_back_tnmt.getWidth() / 2, 400);
            bt_back_tnmt.setText("もどる");
            sheet_tournament.attachChild(bt_back_tnmt);
        }
        text_ver = getTEXT_L(gd.getFont(FONTS.FONT_K22),30);
        text_ver.setColor(0, 0, 0);
        text_ver.setText("ver:" + GetVersionClass.getVersionName(ma));
        text_ver.setPosition(680f, 10f);
        text_ver.setZIndex(20);
        attachChild(text_ver);
        // Attached to sheet_menu rather than to the scene, so it slides and hides with the menu.
        bt_isy = getBTsprite(TXS.BT_ISY.getName());
        bt_isy.setPosition(10, 470 - bt_isy.getHeight());
        bt_isy.setZIndex(20);
        sheet_menu.attachChild(bt_isy);
        // ========================: option_sheet
        opc.prepare();
        // ========================: choosesheet
        chc.prepare();
        // ========================: hina
        sp_logo = getSprite(TXS.HINABR_LOGO.getName());
        // Same centring as the touch prompt: x = 400 minus half the logo width, 20 px from the
        // top.
        sp_logo.setPosition(400 - sp_logo.getWidth() / 2, 20);
        sp_logo.setZIndex(50);
        attachChild(sp_logo);
        // Each hina is placed in its own entity, so the loop in onManagedUpdate can move the
        // entity on x while the JumpModifier bounces the sprite inside it.
        for(int i=0;i<sp_hinas.length;i++){
            sp_hinas[i] = getSprite("hina_" + selhina[i]);
            sheet_hinas[i] = new Entity();
            sheet_hinas[i].setZIndex(10);
            // Slots start 300 px apart: slot 0 at x 100 and slot 9 at x 2800, far off the right
            // edge, so hinas enter one after another. The feet rest at y 490.
            sheet_hinas[i].setPosition(i*300 + 100, 490 - sp_hinas[i].getHeight());
            attachChild(sheet_hinas[i]);
            // Endless jump in place: the duration is nextInt(30) * 0.01 + 0.5 s and the height is
            // nextInt(30) + 20, so a draw of 10 and then 5 gives a 0.6 s jump of height 25.
            sp_hinas[i].registerEntityModifier(new LoopEntityModifier(new JumpModifier(
                        ra.nextInt(30)*0.01f+0.5f, 0,0,0,0, ra.nextInt(30)+20
                    )));
            sheet_hinas[i].attachChild(sp_hinas[i]);
            goleft[i] = true;
            // Speed per update is (nextInt(10) - 5) * 0.1 + 2; for example, a draw of 0 gives 1.5
            // and a draw of 9 gives 2.4.
            hinaspd[i] = (ra.nextInt(10)-5)*0.1f+2f;
        }
        // The scene and the HUD are re-sorted here because z indices were set on children after
        // they were attached.
        sortChildren();
        myhud.sortChildren();
        // ========================: etc.
        pd.setHina_TopsStamemLink();
        // Resets the counter so a stale value from an earlier visit cannot skip the wait in the
        // final restart dialog.
        campFinalCount = 0;
        // ========================: bgm
        gd.bzm.playStart();
    } //prepare


    /**
     * Runs before prepare. It creates opc and chc, picks the hinas and queues their textures, so
     * prepare can use all of them.
     */
    @Override
    public void plusLoadContents() {
        opc = new OptionClass(this);
        chc = new ChooseClass(this);
        ArrayList<Integer> hinaIndices = new ArrayList<Integer>();
        // This needs gd.getHBDnum() to be at least selhina.length (10), or hinaIndices.get(i) below throws.
        // Shuffling the index list gives ten distinct hinas each run.
        for(int i=0;i<gd.getHBDnum();i++){
            hinaIndices.add(i);
        }
        Collections.shuffle(hinaIndices);
        for(int i=0;i<selhina.length;i++) {
            selhina[i] = hinaIndices.get(i);
            arTR.add(new TextureCode("hina_" +selhina[i], "hina_stand/hina_stand_" + selhina[i]));
        }
        // The title BGM is only loaded here; prepare starts it with playStart.
        gd.bzm.prepareBGM(R.raw.bgm_title);
    }


    /**
     * Stops the BGM when the scene ends. Each path out of this scene calls EndSceneRelease before
     * loading the next scene.
     */
    @Override
    public void plusEndSceneRelease(){
        print("endscene");
        gd.bzm.stop();
    }


    /**
     * The back key on key-down ends the game from any phase, including while a dialog is open. It
     * returns false in every case.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e){
        if(e.getAction() == KeyEvent.ACTION_DOWN){
            if(e.getKeyCode() == KeyEvent.KEYCODE_BACK){
                ma.GameFinish();
            }
        }
        return false;
    }


    /**
     * Runs once per frame. It moves every hina, handles the turn at each edge, and drives the
     * frame count of the final restart dialog.
     */
    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // A hina moving left is in front (z 10, full size, feet at y 490). Once its right edge
        // passes x = -100 it flips, goes behind (z 5, scale 0.8, feet at y 420) and walks right
        // until x > 900, where it switches back.
        for(int i=0;i<sheet_hinas.length;i++){
            if(goleft[i]){
                sheet_hinas[i].setX(sheet_hinas[i].getX() - hinaspd[i]);
            }else{
                sheet_hinas[i].setX(sheet_hinas[i].getX() + hinaspd[i]);
            }
            // 左端カウント
            if(goleft[i] && sheet_hinas[i].getX()+sp_hinas[i].getWidth() < -100){
                // Each edge turn re-sorts the children because the z index changed.
                goleft[i] = false;
                sp_hinas[i].setFlippedHorizontal(true);
                sheet_hinas[i].setZIndex(5);
                sheet_hinas[i].setY(420 - sp_hinas[i].getHeight());
                sp_hinas[i].setScale(0.8f);
                sortChildren();
            }else
            // 右端カウント
            if(!goleft[i] && sheet_hinas[i].getX() > 900){
                // Restores the front-lane values set in prepare, so each hina alternates between
                // two lanes.
                goleft[i] = true;
                sp_hinas[i].setFlippedHorizontal(false);
                sheet_hinas[i].setZIndex(10);
                sheet_hinas[i].setY(490 - sp_hinas[i].getHeight());
                sp_hinas[i].setScale(1f);
                sortChildren();
            }
        }
        // The count is in frames, not seconds: at 60 frames per second, 120 frames is about the 2
        // seconds the dialog text asks the player to wait. The check stops it at 120, so
        // setLightBts runs once per dialog opening.
        if(phase == PHASE.CAMPRESTARTFINALCHECK && campFinalCount < 120){
            campFinalCount++;
            if(campFinalCount >= 120){
                chc.setLightBts();
            }
        }
        batchDetLoop();
    }

    //touch
    @Override
    public boolean onSceneTouchEvent(Scene pS, TouchEvent pte) {
        // pos is updated for every touch before any phase check; the inherited button checks
        // presumably read it.
        pos.x = pte.getX();
        pos.y = pte.getY();
        // The option and dialog phases pass every touch action to the helper class. All other
        // phases only react to ACTION_DOWN, ACTION_UP and ACTION_CANCEL below.
        if(phase == PHASE.OPTION){
            if(opc.myTouchEvent(pte)){
                phase = PHASE.MENU;
            }
        }else
        if(phase == PHASE.CAMPCHAECK){
            // A choice of 0 is the first button and 1 the second; any other value leaves the
            // dialog open and the phase unchanged.
            int choice = chc.myTouchEvent(pte);
            if(choice==0){
                phase = PHASE.CAMPRESTARTFINALCHECK;
                chc.set(new String[]{
                        "最終確認です。\n"
                                + "本当に今の雛ちゃんたちを\n"
                                + "手放し育成キャンプを\n"
                                + "やり直しても\n"
                                + "よろしいですか？\n"
                                + "(2秒お待ちください)"
                        ,"はい", "いいえ"
                }, new POS(-1, -1));
                // Buttons start dark and the counter restarts at 0, so onManagedUpdate lights them
                // after 120 frames.
                chc.setDarkBts();
                campFinalCount = 0;
            }else
            if(choice==1){
                phase = PHASE.CAMP;
                chc.close();
            }
        }else
        if(phase == PHASE.CAMPRESTARTFINALCHECK){
            int choice = chc.myTouchEvent(pte);
            if(choice==0){
                CampStart();
            }else
            if(choice==1){
                phase = PHASE.CAMP;
                chc.close();
            }
        }else
        if(pte.getAction() == TouchEvent.ACTION_DOWN){
            // The first touch on the title sets WAIT, slides the menu in over 0.3 s and sets MENU
            // only when the slide ends, so taps during the slide press nothing.
            if(phase == PHASE.TITLE){
                phase = PHASE.WAIT;
                gd.pse(SOUNDS.DECIDE);
                sp_touch_start.setVisible(false);
                sheet_menu.setVisible(true);
                sheet_menu.setX(-400);
                sheet_menu.registerEntityModifier(new MoveXModifier(0.3f, -400, 0, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        phase = PHASE.MENU;
                    }
                }));
                // The logo slides from centre to x = 450 while its scale goes from 1 to 0.9, in
                // the same 0.3 s as the menu.
                sp_logo.registerEntityModifier(new ParallelEntityModifier(
                        new MoveXModifier(0.3f, 400 - sp_logo.getWidth()/2, 450),
                        new ScaleModifier(0.3f, 1f, 0.9f)
                ));
            }else
            if(phase == PHASE.MENU){
                // On a press, each button of the current panel gets checkTouch; which one fires is
                // decided on release by checkRelease.
                bt_camp.checkTouch();
                bt_tournament.checkTouch();
                bt_option.checkTouch();
                bt_isy.checkTouch();
            }else
            if(phase == PHASE.CAMP){
                bt_start_camp.checkTouch();
                bt_continue_camp.checkTouch();
                bt_back_camp.checkTouch();
            }else
            if(phase == PHASE.TOURNAMENT){
                bt_member_tnmt.checkTouch();
                bt_practice_tnmt.checkTouch();
                bt_tournament_tnmt.checkTouch();
                bt_back_tnmt.checkTouch();
            }
        }else
        if(pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL) {
            // Only the first button whose checkRelease is true is handled, because of the else-if
            // chain.
            if(phase == PHASE.MENU){
                if(bt_camp.checkRelease()){
                    gd.pse(SOUNDS.PRESS);
                    setCamp();
                    detMenu();
                }else
                if(bt_tournament.checkRelease()){
                    gd.pse(SOUNDS.PRESS);
                    setTournament();
                    detMenu();
                }else
                if(bt_option.checkRelease()){
                    gd.pse(SOUNDS.PRESS);
                    phase = PHASE.OPTION;
                    opc.set();
                }else
                if(bt_isy.checkRelease()){
                    gd.pse(SOUNDS.PRESS);
                    callURL("https://play.google.com/store/apps/developer?id=SampleStudio");
                }
            }else
            if(phase == PHASE.CAMP){
                if(bt_back_camp.checkRelease()){
                    gd.pse(SOUNDS.CANCEL);
                    setMenu();
                    detCamp();
                }else
                if(bt_start_camp.checkRelease()){
                    // With a camp in progress, starting again first asks for confirmation
                    // (CAMPCHAECK) and then for a second, delayed confirmation before CampStart is
                    // called.
                    if(pd.isCamping()){
                        phase = PHASE.CAMPCHAECK;
                        chc.set(new String[]{
                                    "育成中の雛ちゃんたちを\n手放すことになってしまいます。\nそれでもよろしいですか？"
                                    ,"はい", "いいえ"
                        }, new POS(-1, -1));
                    }else{
                        CampStart();
                    }
                }else
                if(bt_continue_camp.checkRelease()){
                    // Marks the coming battle context as CAMP before the fade, so the scenes that
                    // follow see it.
                    pd.setThisbattle(PlayerData.THISBATTLE.CAMP, true);
                    gd.pse(SOUNDS.DECIDE);
                    phase = PHASE.MOVE;
                    setFadeOut(1f, new Color(0f, 0f, 0f), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                        }
                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            EndSceneRelease();
                            // The checks run in order: pending events go first, then an unfinished
                            // battle, then the end of the camp at week 10 or later, and only after
                            // that the normal camp scene.
                            if(pd.getEvents().size() > 0){
                                ma.CallLoadingScene(new EventScene(ma), true);
                            }else
                            if(pd.isFighting()){
                                // An unfinished battle is settled here as a loss, unless isShutWin
                                // is true, in which case it counts as a win.
                                if(!pd.isShutWin()){
                                    gd.getKbtc().forceLose();
                                    ma.CallLoadingScene(new BattleResultScene(ma), true);
                                }else{
                                    // kbtc is not saved: the win is recorded under the saved opponent's name.
                                    gd.getKbtc().setTeamName_enemy(gd.etc.get(pd.getVsMap_Camp().ordinal()).get(pd.getVsTeamNum_Camp()).getTeamName());
                                    gd.getKbtc().forceWin();
                                    ma.CallLoadingScene(new BattleResultScene(ma), true);
                                }
                            }else
                            if(pd.getWeek() >= 10){
                                // Week 10 or later goes to the end-of-camp scene instead of the
                                // weekly camp scene.
                                ma.CallLoadingScene(new CampEndUseItemScene(ma), true);
                            }else{
                                ma.CallLoadingScene(new CampScene(ma), true);
                            }
                        }
                    });
                }
            }else
            if(phase == PHASE.TOURNAMENT){
                if(bt_back_tnmt.checkRelease()){
                    gd.pse(SOUNDS.CANCEL);
                    setMenu();
                    detTournament();
                }else
                if(bt_member_tnmt.checkRelease()){
                    gd.pse(SOUNDS.DECIDE);
                    phase = PHASE.MOVE;
                    setFadeOut(0.6f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                        }
                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            EndSceneRelease();
                            ma.CallLoadingScene(new TeamManageScene(ma), true);
                        }
                    });
                }else
                if(bt_practice_tnmt.checkRelease()){
                    gd.pse(SOUNDS.DECIDE);
                    pd.setThisbattle(PlayerData.THISBATTLE.TOP_PRACTICE, true);
                    phase = PHASE.MOVE;
                    setFadeOut(0.6f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                        }
                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            EndSceneRelease();
                            ma.CallLoadingScene(new EnemySelectScene(ma), true);
                        }
                    });

                }
            }
            // -----------ACTION_UP / ACTION_CANCEL--------------
            lastbt = null;
        }
        // Every touch returns false, whichever phase handled it.
        return false;
    } //onSceneTouchEvent


    // ##########################################
    // camp
    // ##########################################

    private void setCamp(){
        // Sets WAIT and slides the camp panel in from x = 800 to 0 over 0.3 s with a sine
        // ease-out; CAMP is set only when the slide finishes.
        phase = PHASE.WAIT;
        sheet_camp.setVisible(true);
        sheet_camp.setX(800);
        sheet_camp.registerEntityModifier(new MoveXModifier(0.3f, 800, 0,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        phase = PHASE.CAMP;
                    }
                }, EaseSineOut.getInstance()));
        // During a camp whose play count is 0, the start button is hidden and only continue is
        // offered; from the second camp on, the start button is relabelled as restart. With no
        // camp running, continue is hidden.
        if(pd.isCamping()){
            if(pd.getCampPlayTimes() == 0){
                bt_start_camp.setVisible(false);
            }else{
                bt_start_camp.setVisible(true);
                bt_start_camp.setText("育成キャンプを\nやりなおす");
            }
            bt_continue_camp.setVisible(true);
        }else{
            bt_start_camp.setText("育成キャンプを\n始める");
            bt_continue_camp.setVisible(false);
        }
    } //setCamp

    /**
     * Slides the camp panel back to x = 800 and hands the end of the move to the listener from
     * getIML_vis_false. It does not change the phase; setMenu does that.
     */
    private void detCamp(){
        sheet_camp.setX(0);
        sheet_camp.registerEntityModifier(new MoveXModifier(0.3f, 0, 800, getIML_vis_false(), EaseSineOut.getInstance()));
    } //detCamp

    /**
     * Same slide-in as setCamp. The buttons are lit or darkened by team state: with no top team,
     * both practice and member buttons are dark, and with a team but no starting members, only
     * practice is dark.
     */
    private void setTournament(){
        phase = PHASE.WAIT;
        sheet_tournament.setVisible(true);
        sheet_tournament.setX(800);
        sheet_tournament.registerEntityModifier(new MoveXModifier(0.3f, 800, 0,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        phase = PHASE.TOURNAMENT;
                    }
                }, EaseSineOut.getInstance()));
        // The tournament button is always darkened here, whatever the team state.
        bt_tournament_tnmt.setBindColor_Dark(); // must(yet)
        if(pd.getTopTeamNum() == 0){
            bt_practice_tnmt.setBindColor_Dark();
            bt_member_tnmt.setBindColor_Dark();
        }else{
            if(pd.isStartingMemberEmpty()){
                bt_practice_tnmt.setBindColor_Dark();
            }else{
                bt_practice_tnmt.setBindColor_Reset();
            }
            bt_member_tnmt.setBindColor_Reset();
        }
    } //setTournament
    /**
     * Mirror of detCamp for the tournament panel: it slides from 0 to 800 with the same listener.
     */
    private void detTournament(){
        sheet_tournament.setX(0);
        sheet_tournament.registerEntityModifier(new MoveXModifier(0.3f, 0, 800, getIML_vis_false(), EaseSineOut.getInstance()));
    } //detTournament

    /**
     * Slides the menu out to x = -400. The calling handler then slides in the next panel, which
     * sets the phase.
     */
    private void detMenu(){
        sheet_menu.setX(0);
        sheet_menu.registerEntityModifier(new MoveXModifier(0.3f, 0, -400, getIML_vis_false(), EaseSineOut.getInstance()));
    } //detMenu

    /**
     * Reverse of detMenu: it sets WAIT, slides the menu in from -400, and sets MENU when the slide
     * finishes.
     */
    private void setMenu(){
        phase = PHASE.WAIT;
        sheet_menu.setVisible(true);
        sheet_menu.setX(-400);
        sheet_menu.registerEntityModifier(new MoveXModifier(0.3f, -400, 0,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        phase = PHASE.MENU;
                    }

                }, EaseSineOut.getInstance()));
    }

    /**
     * Restarts the camp and queues the opening events, then fades to black over 1 s and loads
     * EventScene. Both branches load the same scene.
     */
    private void CampStart(){
        gd.pse(SOUNDS.DECIDE);
        // With a play count of 0 the two first-time opening events are queued; otherwise a single
        // repeat opening is queued. In both branches the events are queued after campRestart.
        if(pd.getCampPlayTimes() == 0){
            pd.campRestart();
            pd.setEvents_Imporant("opening1");
            pd.setEvents_Imporant("opening2");
            phase = PHASE.MOVE;
            setFadeOut(1f, new Color(0f, 0f, 0f), new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                    EndSceneRelease();
                    ma.CallLoadingScene(new EventScene(ma),true);
                }
            });
        }else {
            // Same sequence as the first-time branch, with a single repeat-opening event in place
            // of the two first-time ones.
            pd.campRestart();
            pd.setEvents_Imporant("openingAgain");
            phase = PHASE.MOVE;
            setFadeOut(1f, new Color(0f, 0f, 0f), new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                    EndSceneRelease();
                    ma.CallLoadingScene(new EventScene(ma), true);
                }
            });
        }
    } //CampStart


} // class
