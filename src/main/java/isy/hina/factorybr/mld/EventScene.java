/*
 * Plays one scripted event. plusLoadContents reads the CSV script for the first reserved event in
 * pd and notes which backgrounds, speakers and input screens its rows use, then queues textures
 * only for those. prepare builds the matching sprites and starts the script. updateEvents runs
 * rows from evnum and returns on any row that must wait: a timer or modifier callback, or a touch
 * routed by phase through onSceneTouchEvent, calls it again. Rows that change game data consume
 * the reserved event through deleteNowEvent, and the END row fades to black and loads the next
 * scene.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BaseScene;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.POS;
import miroTo.SOUNDS;
import miroTo.SPUtil;
import miroTo.TextureCode;

import android.content.res.AssetManager;
import android.view.KeyEvent;

import isy.hina.factorybr.mld.EventData.EVENTKIND;
import isy.hina.factorybr.mld.EventData.PUTPOS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;

/**
 * The current PHASE decides what a touch does, and evnum marks the script row being run. rankUp,
 * keepPerson and keepES carry a STATUS row's result forward to the touch that opens the rank-up
 * display.
 */
public class EventScene extends BaseScene {
    /**
     * Single-frame textures queued in the constructor; an entry is added only when isLoad is true
     * and its code path is non-empty.
     */
    private enum TXS {
        BT_DEFAULT {
            @Override
            public String getName() {
                return "bt_default";
            }

            @Override
            public String getCode() {
                return "common/bt_default";
            }

            @Override
            public boolean isLoad() {
                return true;
            }
        },;

        public abstract String getName();

        public abstract String getCode();

        public abstract boolean isLoad();
    }

    /**
     * Tiled textures queued in the constructor. Balloon tiles are picked by a BALLOONS ordinal,
     * and each of the three choice buttons takes its own tile of bt_default_set.
     */
    private enum TLTXS {
        sp_eventBalloons {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("sp_eventBalloons", "common/sp_eventBalloons", new Intint(3, 3));
            }
        },
        bt_default_set {
            @Override
            public DefineAnimatedSpriteBase getDas() {
                return new DefineAnimatedSpriteBase("bt_default_set", "common/bt_default_set3", new Intint(1, 3));
            }
        },;

        public abstract DefineAnimatedSpriteBase getDas();
    }

    /**
     * MAIN is set while rows run or wait on a timer or modifier, and WAIT once END starts its
     * fade. Touches in either phase change nothing. The other phases each wait for one kind of
     * input: dialogue, rank-up, choice buttons, map, name entry, manager select or top-team
     * promote.
     */
    private enum PHASE {
        WAIT,
        MAIN,
        TOUCHWAIT,
        RANKUP,
        CHOOSE,
        MAP,
        MAPCHECK,
        NAME,
        TEAMNAME,
        MANAGERSELECT, TOPTEAMPROMOTE
    }

    /**
     * One on-screen speaker: its stand sprite, a balloon attached as a child of that sprite, and
     * the dialogue side used when it talks. POSITION and ANIME rows set talkerpos, and TALK rows
     * read it.
     */
    public class CHARA {
        public AnimatedSprite balloon;
        public Sprite sp;
        public WindowTalkClass.TALKERPOS talkerpos;

        /**
         * The balloon is a child, so its coordinates are relative to the sprite. Facing right puts
         * it at the sprite's left edge; otherwise it sits at the right edge. Example: a 300-wide
         * sprite with a 100-wide balloon puts it at x 200.
         */
        public void directionChange(boolean right) {
            sp.setFlippedHorizontal(right);
            balloon.setFlippedHorizontal(!right);
            if (right) {
                balloon.setPosition(0, 0);
            } else {
                balloon.setPosition(sp.getWidth() - balloon.getWidth(), 0);
            }
        }
    }

    /**
     * Built in prepare only when a TALK row names マネ (code 10).
     */
    private CHARA sp_manager;


    /**
     * Parsed script rows in file order. A CHOOSE release rewrites evnum to point just before a
     * LABEL row in this list.
     */
    private ArrayList<EventData> event;
/**
 * Indexed by ENUM_BACKGROUND ordinal and set by BACKGROUND rows, so only backgrounds the script
 * shows are loaded.
 */
private boolean [] loadres_background=new boolean[ENUM_BACKGROUND.values().length];
/**
 * Entries stay null for backgrounds the script never uses.
 */
private Sprite[] backgrounds = new Sprite[ENUM_BACKGROUND.values().length];
    /**
     * Slots 0 to 4 match 雛0 to 雛4 in the script; a slot is flagged when a POSITION or TALK row
     * names it.
     */
    private boolean [] loadres_hina=new boolean[5];
    /**
     * Indexed like loadres_hina; unflagged slots stay null.
     */
    private CHARA[] sp_hina = new CHARA[5];
    private CHARA sp_nitori;
    private ENUM_TRAINING levelupTraining;

    private int trlv;
    /**
     * The three choice buttons, shown or hidden per CHOOSE row.
     */
    private BTTextSprite[] bt_choose = new BTTextSprite[3];
    /**
     * LABEL text each button jumps to; a hidden button gets an empty label.
     */
    private String[] clabel = new String[3];
    private MapSelectClass msc;
    private InputStringClass isc;
    private ChooseClass chc;
    private ManagerSelectClass manesc;
    private TopTeamPromoteClass ttpc;
    private RankUpClass ruc;
    private WindowTalkClass wtc;


    private Rectangle rect_black;
    private Rectangle rect_map;

    /**
     * Index of the row being run. prepare sets it to -1 so the first updateEvents call, which
     * increments first, starts at row 0.
     */
    private int evnum;

    /**
     * Maps script slot 0 to 4 to a camp index in pd, copied from the first reserved event. Every
     * per-person row goes through this table.
     */
    private int [] nowEventHina = new int[5];
    private String[] nowEventHinaName = new String[5];

    private boolean canUpdate;
    /**
     * Set when a STATUS row's plusStatus reports a rank-up. The next finished dialogue touch then
     * opens RankUpClass for keepPerson and keepES instead of resuming the script.
     */
    private boolean rankUp;
    private int keepPerson;
    private ENUM_STATUS keepES;
    private int statusUpPoint;
    /**
     * Set while the script is parsed and read in plusLoadContents and prepare, so optional sprites
     * and sub-screens exist only when a row needs them.
     */
    private boolean loadres_manager;
    private boolean loadres_nitori;
    private boolean loadres_map;
    private boolean loadres_input;
    private boolean loadres_managerSelect;
    private boolean loadres_topteamPromote;
    /**
     * Guards deleteNowEvent so pd's reserved event is removed at most once per scene, however many
     * rows call it.
     */
    private boolean alreadyEventDelete;

    private PHASE phase;

    private int promoCount;//プロモ宣言した人数をカウントする.

    /**
     * Queues only the fixed textures. Script-dependent textures are added in plusLoadContents,
     * which must run before prepare because prepare uses wtc and ruc, which that method creates.
     */
    public EventScene(MultiSceneActivity baseActivity) {
        super(baseActivity);

        setBackground(new Background(1, 1, 1));

        // Each TXS entry goes into arTR under its name, with its code as the texture path.
        for (int i = 0; i < TXS.values().length; i++) {
            if (TXS.values()[i].isLoad() && !TXS.values()[i].getCode().isEmpty()) {
                arTR.add(new TextureCode(TXS.values()[i].getName(), TXS.values()[i].getCode()));
            }
        }
        // A null definition is skipped; every other one is added to the tiled load list.
        for (int i = 0; i < TLTXS.values().length; i++) {
            DefineAnimatedSpriteBase tdas = TLTXS.values()[i].getDas();
            if (tdas != null) {
                arTTR.add(TLTXS.values()[i].getDas());
            }
        }
    }

    /**
     * Builds every sprite the parsed script flagged and resets per-run state. It then calls
     * updateEvents, which runs rows until the first one that waits.
     */
    @Override
    public void prepare() {
        // Banner ads are stopped for the whole event.
        ma.Ad_stop();
        ma.ADmob_stop();

        // MAIN means touches are ignored until a row sets a waiting phase.
        phase=PHASE.MAIN;
        alreadyEventDelete=false;

        evnum = -1;
        canUpdate = true;
        wtc.prepare(this);
        ruc.prepare();
        // A rank-up left over from a previous run must not fire before a STATUS row sets it.
        rankUp = false;
        statusUpPoint = 0;
        keepPerson = -1;
        keepES = ENUM_STATUS.STAMINA;

        // Full-screen 800x480 black layer on the HUD, placed above everything with z 1000.
        // BLACKOUT, LIGHTUP and END animate its alpha.
        rect_black = getRectangle(800, 480);
        rect_black.setColor(0f, 0f, 0f);
        rect_black.setZIndex(1000);
        myhud.attachChild(rect_black);

        // Each loaded background sits at z 0, hidden; a BACKGROUND row shows one at a time.
        for(int i=0;i<backgrounds.length;i++){
            if(loadres_background[i]) {
                backgrounds[i] = getSprite("sp_background_" + ENUM_BACKGROUND.values()[i].getCode());
                backgrounds[i].setZIndex(0);
                backgrounds[i].setVisible(false);
                attachChild(backgrounds[i]);
            }
        }

        // The texture name comes from the camp hina's name through gd.getHinaNum, matching the
        // name queued in plusLoadContents, so slot i shows the hina mapped by nowEventHina. The
        // balloon is a child and moves with the stand sprite.
        for(int i=0;i<sp_hina.length;i++){
            if (loadres_hina[i]) {
                sp_hina[i] = new CHARA();
                sp_hina[i].sp = getSprite("hina_stand_" + gd.getHinaNum(pd.getHina_camps(nowEventHina[i]).getHinaName()));
                sp_hina[i].sp.setZIndex(10);
                sp_hina[i].sp.setVisible(false);
                attachChild(sp_hina[i].sp);
                sp_hina[i].balloon = getAnimatedSprite("sp_eventBalloons");
                sp_hina[i].balloon.setPosition(0, 0);
                sp_hina[i].balloon.setVisible(false);
                sp_hina[i].sp.attachChild(sp_hina[i].balloon);

            }
        }

        // The manager sprite is bottom-aligned to the 480-pixel screen height; POSITION and ANIME
        // rows keep that alignment.
        if (loadres_manager) {
            sp_manager = new CHARA();
            sp_manager.sp = getSprite("sp_manager_" + pd.getManager().ordinal());
            sp_manager.sp.setZIndex(10);
            sp_manager.sp.setY(480 - sp_manager.sp.getHeight());
            sp_manager.sp.setVisible(false);
            attachChild(sp_manager.sp);
            sp_manager.balloon = getAnimatedSprite("sp_eventBalloons");
            sp_manager.balloon.setPosition(0, 0);
            sp_manager.balloon.setVisible(false);
            sp_manager.sp.attachChild(sp_manager.balloon);

        }

        // Built only when a TALK row names にとり (code 999).
        if (loadres_nitori) {
            sp_nitori = new CHARA();
            sp_nitori.sp = getSprite("sp_nitori");
            sp_nitori.sp.setZIndex(10);
            sp_nitori.sp.setVisible(false);
            attachChild(sp_nitori.sp);
            sp_nitori.balloon = getAnimatedSprite("sp_eventBalloons");
            sp_nitori.balloon.setPosition(0, 0);
            sp_nitori.balloon.setVisible(false);
            sp_nitori.sp.attachChild(sp_nitori.balloon);
        }

        // Buttons are centred on x 400 at y 100, 180 and 260 (i times 80 plus 100), each with its
        // own tile i of bt_default_set. z 100 keeps them above characters and the map layer.
        for (int i = 0; i < bt_choose.length; i++) {
            bt_choose[i] = getBTTextSprite_C(getTiledTextureRegion("bt_default_set").getTextureRegion(i), gd.getFont(FONTS.FONT_K22), false);
            bt_choose[i].setPosition(400 - bt_choose[i].getWidth() / 2, i * 80 + 100);
            bt_choose[i].setZIndex(100);
            bt_choose[i].setVisible(false);
            attachChild(bt_choose[i]);
        }

        // A 70% black layer at z 50 dims the characters (z 10) behind the map screen, and msc is
        // built on it. chc is prepared here because only the MAPCHECK confirmation uses it.
        if (loadres_map) {
            rect_map = getRectangle(800, 480);
            rect_map.setColor(0f, 0f, 0f, 0.7f);
            rect_map.setZIndex(50);
            rect_map.setVisible(false);
            attachChild(rect_map);
            msc.prepare(rect_map);
            msc.getText_main().setText("雛ちゃんをスカウトする地域を選択");
            msc.getText_main().setX(400 - msc.getText_main().getWidth() / 2);

            chc.prepare();
        }

        // One InputStringClass serves both NAMEINPUT and TEAMINPUT; set(true) or set(false) picks
        // the mode.
        if (loadres_input) {
            isc.prepare();
        }

        if (loadres_managerSelect) {
            manesc.prepare(this);
        }

        if(loadres_topteamPromote){
            ttpc.prepare(this);
        }
        promoCount=0;

        // Applies the z indexes set above to scene and HUD children.
        sortChildren();
        myhud.sortChildren();

        // Defaults used by @lt if no TRAININGLEVELUP row runs first.
        levelupTraining = ENUM_TRAINING.STAMINA_TR;
        trlv = 2;
        updateEvents();
        // Playback starts only when gd.bzm's state is not 1, the same test plusLoadContents uses
        // before preparing the event music.
        if (gd.bzm.getState() != 1) {
            gd.bzm.playStart();
        }
    }

    /**
     * Clears the manager, nitori, map, input and manager-select flags and parses the script, which
     * sets flags again. It then queues textures and creates helpers for each set flag. wtc and ruc
     * are created on every run because prepare uses them without checks.
     */
    @Override
    public void plusLoadContents() {
        for(boolean b: loadres_background){
        }
        for(boolean b: loadres_hina){
        }
        loadres_manager = false;
        loadres_nitori = false;
        loadres_map = false;
        loadres_input = false;
        loadres_managerSelect = false;
        wtc = new WindowTalkClass(this);
        ruc = new RankUpClass(this);
        readEventData();

        // Slot i is the camp index stored at position i of the first reserved event's hina list;
        // the name is cached for @h substitution.
        for(int i=0; i<5; i++){
            nowEventHina[i] = pd.getEvents().get(0).getEventhina()[i];
            nowEventHinaName[i] = pd.getHina_camps(nowEventHina[i]).getName();
        }

        // Background textures load from common/sp_background_ plus the background's code.
        for (int i = 0; i < loadres_background.length; i++) {
            if (loadres_background[i]) {
                String n = "sp_background_" + ENUM_BACKGROUND.values()[i].getCode();
                arTR.add(new TextureCode(n, "common/" + n));
            }
        }

        // Hina stand textures load from hina_stand/hina_stand_ plus the number gd gives for the
        // hina's name.
        for (int i = 0; i < loadres_hina.length; i++) {
            if (loadres_hina[i]) {
                String n = "hina_stand_" + gd.getHinaNum(pd.getHina_camps(nowEventHina[i]).getHinaName());
                arTR.add(new TextureCode(n, "hina_stand/" + n));
            }
        }
        if (loadres_manager) {
            String n = "sp_manager_" + pd.getManager().ordinal();
            arTR.add(new TextureCode(n, "manager/" + n));
        }
        if (loadres_nitori) {
            String n = "sp_nitori";
            arTR.add(new TextureCode(n, "common/sp_nitori"));
        }

        // These helpers receive arTR and arTTR, so they can add their own textures to this scene's
        // load lists before loading.
        if (loadres_map) {
            msc = new MapSelectClass(this, arTR, arTTR);
            chc = new ChooseClass(this);
        }

        if (loadres_input) {
            isc = new InputStringClass(this);
        }

        if(loadres_managerSelect){
            manesc=new ManagerSelectClass(this,arTR,arTTR);
        }

        if(loadres_topteamPromote){
            ttpc=new TopTeamPromoteClass(this,arTR,arTTR);
        }

        // The event music is only prepared here; prepare starts it under the same state test.
        if (gd.bzm.getState() != 1) {
            gd.bzm.prepareBGM(R.raw.bgm_event);
        }
    }

    /**
     * A KEEPBGM row sets gd.keepBGM so the music carries into the next scene. The flag is cleared
     * here, so it covers only one transition.
     */
    @Override
    public void plusEndSceneRelease() {
        if(!gd.keepBGM){
            gd.bzm.stop();
        }else{
            gd.keepBGM=false;
        }
    }

    /**
     * Returns false for every key, so the scene consumes no key input.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            }
        }
        return false;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        batchDetLoop();
    }

    /**
     * Routes a touch by phase. The sub-screen phases pass every touch to their helper and resume
     * the script when it reports completion. Dialogue, rank-up and choice phases react only to
     * ACTION_DOWN, and choices also to ACTION_UP or ACTION_CANCEL. Always returns false.
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pte) {
        pos.x = pte.getX();
        pos.y = pte.getY();

        if (phase == PHASE.MAP) {
            // A map pick asks for confirmation: option 0 commits and option 1 returns to MAP.
            if (msc.myTouchEvent(pte)) {
                phase = PHASE.MAPCHECK;
                chc.set(new String[]{"「" + ENUM_MAP.values()[msc.getSelMapNum()].getName() + "」\nでよろしいですか？", "ここでOK", "考え直す"}, new POS(-1, -1));
            }
        } else if (phase == PHASE.MAPCHECK) {

            // Any value other than 0 or 1 leaves the phase at MAPCHECK.
            int n = chc.myTouchEvent(pte);
            if (n == 0) {
                // Stores the chosen map, places the hinas on camp and marks camping before the
                // script resumes, so later rows and @m see the new map.
                pd.setSelMap(ENUM_MAP.values()[msc.getSelMapNum()], true);
                pd.setHinasOnCamp();
                pd.setCamping(true, true);
                // The phase is set to MAIN before updateEvents, because updateEvents may set a new
                // waiting phase that a later assignment would overwrite.
                phase = PHASE.MAIN;
                updateEvents();
                gd.pse(SOUNDS.DECIDE);
                chc.close();
                rect_map.setVisible(false);
                msc.close();
            } else if (n == 1) {
                gd.pse(SOUNDS.CANCEL);
                phase = PHASE.MAP;
                chc.close();
            }
        } else if(phase==PHASE.NAME){
            // NAME and TEAMNAME share isc; it reports completion by returning true.
            if (isc.myTouchEvent(pte)) {
                phase = PHASE.MAIN;
                updateEvents();
            }
        }else  if(phase==PHASE.TEAMNAME){
            if (isc.myTouchEvent(pte)) {
                phase = PHASE.MAIN;
                updateEvents();
            }
        }else if(phase==PHASE.MANAGERSELECT){
            if(manesc.myTouchEvent(pte)){
                phase=PHASE.MAIN;
                updateEvents();
            }
        }else if(phase==PHASE.TOPTEAMPROMOTE){
            // The top-team helper reports completion by returning true.
            if(ttpc.myTouchEvent(pte)){
                phase=PHASE.MAIN;
                updateEvents();
                // Runs after the script has advanced. It does nothing if an earlier row already
                // consumed the reserved event.
                deleteNowEvent();//ここでイベントを消す

            }
        }else if (pte.getAction() == TouchEvent.ACTION_DOWN) {
            if (phase == PHASE.TOUCHWAIT) {
                // A touch only advances once wtc reports its dialogue has finished.
                if (wtc.isEnded()) {
                    // rankUp is cleared before the display opens. The touch that ends RankUpClass
                    // then resumes the script.
                    if (rankUp) {
                        rankUp = false;
                        phase = PHASE.RANKUP;
                        ruc.set(pd.getHina_camps(nowEventHina[keepPerson]), keepES, false);
                    } else {
                        gd.pse(SOUNDS.TALK);
                        phase = PHASE.MAIN;
                        updateEvents();
                    }
                }
            } else if (phase == PHASE.RANKUP) {
                if (ruc.isEnded()) {
                    phase = PHASE.MAIN;
                    updateEvents();
                }
            } else if (phase == PHASE.CHOOSE) {
                // Presses only mark buttons; the jump is decided on release.
                for (int i = 0; i < bt_choose.length; i++) {
                    bt_choose[i].checkTouch();
                }
            }
        } else if (pte.getAction() == TouchEvent.ACTION_UP || pte.getAction() == TouchEvent.ACTION_CANCEL) {
            if (phase == PHASE.CHOOSE) {
                for (int i = 0; i < bt_choose.length; i++) {
                    // On release over a button, all buttons hide and evnum is set one before the
                    // first LABEL row whose text matches that button's clabel, because
                    // updateEvents increments first. Example: a label at row 12 gives evnum 11, so
                    // the next row run is the label itself. With no match, evnum stays at the
                    // CHOOSE row and the script continues after it.
                    if (bt_choose[i].checkRelease()) {
                        gd.pse(SOUNDS.PRESS);
                        for (BTTextSprite bts : bt_choose) {
                            bts.setVisible(false);
                        }
                        for (int k = 0; k < event.size(); k++) {
                            if (event.get(k).getEkind() == EventData.EVENTKIND.LABEL) {
                                if (event.get(k).getLabel().equals(clabel[i])) {
                                    evnum = k - 1;
                                    break;
                                }
                            }
                        }
                        phase = PHASE.MAIN;
                        updateEvents();
                    }
                }
            }
            lastbt = null;
        }
        return false;
    }

    /*#イベント内容読み込み.
     */
    private void readEventData() {
        // Opens data/Event/eventdata_ plus the first reserved event's name, as a CSV file, and
        // turns each line into one EventData. The first token names the row kind; the rest are
        // read in a fixed order per kind and also set the resource flags.
        event = new ArrayList<>();
        AssetManager as = ma.getResources().getAssets();
        try {
            print("eventdataLoad:"+pd.getEvents().get(0).getEventReserve());
            InputStream stream_in = as.open("data/Event/eventdata_" + pd.getEvents().get(0).getEventReserve() + ".csv");
            BufferedReader br = new BufferedReader(new InputStreamReader(stream_in, "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                // StringTokenizer skips empty tokens, so two commas in a row drop a field and
                // every later field moves one place left.
                StringTokenizer st = new StringTokenizer(line, ",");
                EventData ed = new EventData();
                ed.setEkind(st.nextToken());
                EVENTKIND ek = ed.getEkind();
                if (ek == EVENTKIND.BACKGROUND) {
                    ed.setBackground(st.nextToken());
                    loadres_background[ed.getBackground().ordinal()] = true;
                } else if (ek == EVENTKIND.WAIT) {
                    // This value is later used as a duration in seconds, for TimerHandler and
                    // modifiers.
                    ed.setWaitFrame(Float.parseFloat(st.nextToken()));
                } else if (ek == EVENTKIND.BLACKOUT || ek == EVENTKIND.LIGHTUP) {
                    // The fade duration token is optional; without it no value is set on the row.
                    if (st.hasMoreTokens()) {
                        ed.setWaitFrame(Float.parseFloat(st.nextToken()));
                    }
                } else if (ek == EVENTKIND.POSITION) {
                    // Only hina slots are flagged here. Manager and にとり sprites are flagged solely
                    // by TALK rows, so a script positions them only after a TALK row for that
                    // speaker.
                    int pnum = getNumToName(st.nextToken());
                    ed.setPerson(pnum);
                    if (pnum >= 0 && pnum <= 5) {
                        loadres_hina[pnum] = true;
                    }
                    ed.setPutpos(st.nextToken());
                    ed.setRight(st.nextToken());
                } else if (ek == EVENTKIND.INVISIBLE) {
                    int pnum = getNumToName(st.nextToken());
                    ed.setPerson(pnum);
                } else if (ek == EVENTKIND.BALLOON) {
                    int pnum = getNumToName(st.nextToken());
                    ed.setPerson(pnum);
                    // Balloon kind for the sprite; updateEvents hides the balloon when this is
                    // null and otherwise shows the tile at this kind's ordinal.
                    ed.setBalloons(st.nextToken());
                } else if (ek == EVENTKIND.KEGA || ek == EVENTKIND.KEGAHEAL) {
                    // The person is optional; without it the row keeps EventData's default, 雛0.
                    if (st.hasMoreTokens()) {
                        ed.setPerson(getNumToName(st.nextToken()));
                    }
                } else if (ek == EVENTKIND.YARUKIUP) {//ヤル気アップ.
                    ed.setPerson(getNumToName(st.nextToken()));
                    ed.setUpYaruki(Integer.parseInt(st.nextToken()));
                } else if (ek == EVENTKIND.ALLYARUKIUP) {//全員ヤル気アップ.
                    ed.setUpYaruki(Integer.parseInt(st.nextToken()));
                } else if (ek == EVENTKIND.YARUKIDOWN) {//ヤル気ダウン.
                    ed.setPerson(getNumToName(st.nextToken()));
                    ed.setUpYaruki(Integer.parseInt(st.nextToken()));
                } else if (ek == EVENTKIND.STATUS) {//ステータスアップ.
                    // Person, status name and amount in that order. The change is applied when
                    // updateEvents reaches the row, not here.
                    ed.setPerson(getNumToName(st.nextToken()));
                    ed.setUpStatus(st.nextToken());
                    ed.setPlusStatus(Integer.parseInt(st.nextToken()));
                } else if (ek == EVENTKIND.GETTALENT) {//才能獲得.
                    ed.setPerson(getNumToName(st.nextToken()));
                    ed.setEarnName(st.nextToken());
                } else if (ek == EVENTKIND.ALLGETTRALENT) {//全員才能獲得.
                    ed.setEarnName(st.nextToken());
                } else if (ek == EVENTKIND.GETSPELL) {//スペル獲得.
                    ed.setPerson(getNumToName(st.nextToken()));
                    ed.setEarnName(st.nextToken());
                } else if (ek == EVENTKIND.ANIME) {
                    // Person, animation kind, facing and duration, in that order.
                    ed.setPerson(getNumToName(st.nextToken()));
                    ed.setEvanime(st.nextToken());
                    ed.setRight(st.nextToken());
                    ed.setWaitFrame(Float.parseFloat(st.nextToken()));
                } else if (ek == EVENTKIND.TALK) {
                    // The raw speaker token is kept so a speaker with code 1000 is shown with that
                    // token as its name. Examples: 雛2 gives slot 2, マネ gives 10, にとり 999, ナレ -1,
                    // anything else 1000.
                    String stn = st.nextToken();
                    ed.setEarnName(stn);//話者名をそのまま保持する.
                    int pnum = getNumToName(stn);
                    if (pnum < 5 && pnum >= 0) {
                        ed.setPerson(pnum);
                        loadres_hina[pnum] = true;
                    } else {
                        ed.setPerson(pnum);
                        if (pnum == 10) {
                            loadres_manager = true;
                        } else if (pnum == 999) {
                            loadres_nitori = true;
                        }
                    }
                    // Every remaining token is one alternative line. updateEvents picks one by the
                    // hina's personality ordinal, or the first line when the row is talk-only-one.
                    ArrayList<String> talks = new ArrayList<>();
                    while (st.hasMoreTokens()) {
                        String rtalk = st.nextToken();
                        // Glyphs for each line are prepared in the font ahead of display, except
                        // when pd.fastLoad is set.
                        if (!pd.fastLoad) {
                            gd.getFont(FONTS.FONT_K22).prepareLetters(rtalk.toCharArray());
                        }
                        talks.add(rtalk);
                    }
                    ed.setTalk(talks);
                } else if (ek == EVENTKIND.LABEL) {
                    ed.setLabel(st.nextToken());
                } else if (ek == EVENTKIND.CHOOSE) {
                    // Tokens come in caption and label pairs, with @n in a caption becoming a
                    // newline. A caption without a following label makes nextToken throw
                    // NoSuchElementException.
                    while (st.hasMoreTokens()) {
                        String sc = st.nextToken().replaceAll("@n", "\n");
                        ed.setChoose(sc);
                        ed.setJump(st.nextToken());
                    }
                } else if (ek == EVENTKIND.MAPSELECT) {
                    // Input rows carry no fields; they only flag which helper plusLoadContents
                    // must create.
                    loadres_map = true;
                } else if (ek == EVENTKIND.NAMEINPUT) {
                    loadres_input = true;
                } else if (ek == EVENTKIND.TEAMINPUT) {
                    loadres_input = true;
                } else if(ek == EVENTKIND.MANAGERSELECT){
                    loadres_managerSelect=true;
                } else if(ek == EVENTKIND.TOPTEAMPROMOTE){
                    loadres_topteamPromote=true;
                } else if (ek == EVENTKIND.EVENTREGIST) {
                    // Event name, then an integer person; -1 registers it through
                    // setEvents_Imporant in updateEvents.
                    ed.setEarnName(st.nextToken());
                    ed.setPerson(Integer.parseInt(st.nextToken()));
                } else if(ek==EVENTKIND.KEEPBGM){

                }
                // Every line becomes a row, including kinds with no fields, so row indexes match
                // line order in the file.
                event.add(ed);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Increments evnum, then runs rows in a loop. Rows that act at once fall through to the
     * increment at the bottom. Rows that must wait return, and whatever ends the wait calls
     * updateEvents again; its first increment moves past the row that waited. The loop also stops
     * when evnum reaches event.size().
     */
    private void updateEvents() {
        if (event != null) {
            if (event.size() <= 0) {
            }
        }
        evnum++;

        do {
            EventData med = event.get(evnum);
            EVENTKIND ek = med.getEkind();
            // Hina sprites are centred vertically on y 220, the manager's bottom sits at 480 and
            // にとり's at 470. Each is centred horizontally on the PUTPOS x. Example: PUTPOS x 200
            // and width 300 give x 50. talkerpos copies LEFT or RIGHT, and any other PUTPOS
            // becomes CENTER.
            if (ek == EVENTKIND.POSITION) {
                CHARA ch = null;
                Sprite psp = null;
                if (med.getPerson() < 5 && med.getPerson() >= 0) {
                    ch = sp_hina[med.getPerson()];
                    psp = sp_hina[med.getPerson()].sp;
                    if (med.getPutpos() == EventData.PUTPOS.LEFT) {
                        sp_hina[med.getPerson()].talkerpos = WindowTalkClass.TALKERPOS.LEFT;
                    } else if (med.getPutpos() == PUTPOS.RIGHT) {
                        sp_hina[med.getPerson()].talkerpos = WindowTalkClass.TALKERPOS.RIGHT;
                    } else {
                        sp_hina[med.getPerson()].talkerpos = WindowTalkClass.TALKERPOS.CENTER;
                    }
                    psp.setPosition(med.getPutpos().getX() - psp.getWidth() / 2, 220 - psp.getHeight() / 2);
                } else if (med.getPerson() == 10) {
                    ch = sp_manager;
                    psp = sp_manager.sp;
                    if (med.getPutpos() == EventData.PUTPOS.LEFT) {
                        sp_manager.talkerpos = WindowTalkClass.TALKERPOS.LEFT;
                    } else if (med.getPutpos() == PUTPOS.RIGHT) {
                        sp_manager.talkerpos = WindowTalkClass.TALKERPOS.RIGHT;
                    } else {
                        sp_manager.talkerpos = WindowTalkClass.TALKERPOS.CENTER;
                    }
                    psp.setPosition(med.getPutpos().getX()  - psp.getWidth() / 2, 480 - psp.getHeight());
                } else if (med.getPerson() == 999) {
                    ch = sp_nitori;
                    psp = sp_nitori.sp;
                    if (med.getPutpos() == EventData.PUTPOS.LEFT) {
                        sp_nitori.talkerpos = WindowTalkClass.TALKERPOS.LEFT;
                    } else if (med.getPutpos() == PUTPOS.RIGHT) {
                        sp_nitori.talkerpos = WindowTalkClass.TALKERPOS.RIGHT;
                    } else {
                        sp_nitori.talkerpos = WindowTalkClass.TALKERPOS.CENTER;
                    }
                    psp.setPosition(med.getPutpos().getX() - psp.getWidth() / 2, 470 - psp.getHeight());
                }
                // Facing is applied after placement, so the balloon is re-anchored for the
                // sprite's current width.
                psp.setVisible(true);
                ch.directionChange(med.isRight());
            } else if (ek == EVENTKIND.INVISIBLE) {
                // Hides both the stand sprite and its balloon, so a balloon does not stay on
                // screen without its speaker.
                Sprite psp = null;
                if (med.getPerson() < 5 && med.getPerson() >= 0) {
                    psp = sp_hina[med.getPerson()].sp;
                    sp_hina[med.getPerson()].balloon.setVisible(false);
                } else if (med.getPerson() == 10) {
                    psp = sp_manager.sp;
                    sp_manager.balloon.setVisible(false);
                } else if (med.getPerson() == 999) {
                    psp = sp_nitori.sp;
                    sp_nitori.balloon.setVisible(false);
                }
                psp.setVisible(false);
            } else if (ek == EVENTKIND.BALLOON) {
                if (med.getBalloons() == null) {
                    if (med.getPerson() < 5 && med.getPerson() >= 0) {
                        sp_hina[med.getPerson()].balloon.setVisible(false);
                    } else if (med.getPerson() == 10) {
                        sp_manager.balloon.setVisible(false);
                    } else if (med.getPerson() == 999) {
                        sp_nitori.balloon.setVisible(false);
                    }
                } else {
                    // The balloon pops in: it starts at y 20 and eases back to 0 over 0.3 seconds,
                    // showing the tile at the balloon kind's ordinal.
                    AnimatedSprite pbal = null;
                    if (med.getPerson() < 5 && med.getPerson() >= 0) {
                        pbal = sp_hina[med.getPerson()].balloon;
                    } else if (med.getPerson() == 10) {
                        pbal = sp_manager.balloon;
                    } else if (med.getPerson() == 999) {
                        pbal = sp_nitori.balloon;
                    }
                    pbal.setVisible(true);
                    pbal.setY(20);
                    pbal.clearEntityModifiers();
                    pbal.registerEntityModifier(new MoveYModifier(0.3f, 20, 0, EaseBackOut.getInstance()));
                    pbal.setCurrentTileIndex(med.getBalloons().ordinal());
                }
            } else if (ek == EVENTKIND.BLACKOUT) {
                // Fades black in over the row's duration and returns. The modifier's finish
                // callback resumes the script, and the screen stays covered until a LIGHTUP row.
                rect_black.clearEntityModifiers();
                rect_black.setVisible(true);
                rect_black.setAlpha(0);
                rect_black.registerEntityModifier(new AlphaModifier(med.getWaitFrame(), 0, 1, new IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(
                            IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {

                        updateEvents();
                    }
                }));
                return;
            } else if (ek == EVENTKIND.LIGHTUP) {
                // Fades black out, then hides the rectangle in the finish callback before resuming
                // the script.
                rect_black.clearEntityModifiers();
                rect_black.setVisible(true);
                rect_black.setAlpha(1);
                rect_black.registerEntityModifier(new AlphaModifier(med.getWaitFrame(), 1, 0, new IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(
                            IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {

                        pItem.setVisible(false);
                        updateEvents();
                    }
                }));
                return;
            } else if (ek == EVENTKIND.WAIT) {
                // A one-shot timer (false means it does not repeat) resumes the script after the
                // row's duration in seconds.
                registerUpdateHandler(new TimerHandler(med.getWaitFrame(),
                        false, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {

                        updateEvents();
                    }
                }));
                wtc.detTouch();
                return;
            } else if (ek == EVENTKIND.BACKGROUND) {
                // Hides every built background and shows the chosen one. The chosen one exists
                // because the same row set its load flag during parsing.
                for(int i=0;i<backgrounds.length;i++){
                    if(backgrounds[i] != null){
                        backgrounds[i].setVisible(false);
                    }
                }
                backgrounds[med.getBackground().ordinal()].setVisible(true);
            } else if (ek == EVENTKIND.TALK) {
                // Speaker name and side come from the person code. Hinas use their camp name and
                // their CHARA's talkerpos. Narration (-1) and code 1000 show no side, with code
                // 1000 using the raw speaker token as the name.
                String tname = "";
                int talknum = 0;
                WindowTalkClass.TALKERPOS tp = WindowTalkClass.TALKERPOS.NONE;
                if (med.getPerson() < 5 && med.getPerson() >= 0) {
                    tname = pd.getHina_camps(nowEventHina[med.getPerson()]).getName();
                    for(int i=0;i<5;i++){

                    }
                    if (med.isTalkOnlyOne()) {
                        talknum = 0;
                    } else {
                        // The personality ordinal indexes this row's lines, so a row needs a line
                        // for every ordinal it can meet. Example: ordinal 2 shows the third line.
                        talknum = gd.getHBD(pd.getHina_camps(nowEventHina[med.getPerson()]).getHinaName()).getPersonality().ordinal();
                    }
                    tp = sp_hina[med.getPerson()].talkerpos;

                } else if (med.getPerson() == -1) {
                    tname = "";
                    tp = WindowTalkClass.TALKERPOS.NONE;
                } else if (med.getPerson() == 10) {
                    tname = gd.getManagerData(pd.getManager()).getName();
                    tp = sp_manager.talkerpos;
                } else if (med.getPerson() == 999) {
                    tname = "にとり";
                    tp = sp_nitori.talkerpos;
                } else if (med.getPerson() == 1000) {
                    tname = med.getEarnName();
                    tp = WindowTalkClass.TALKERPOS.NONE;
                }
                // Placeholders are expanded now, while evnum still points at this row, so @j reads
                // this row's person. TOUCHWAIT then holds the script until the dialogue is touched
                // through.
                wtc.regist(tp, tname, getChangedString(med.getTalk()[talknum]), true);
                phase = PHASE.TOUCHWAIT;
                return;
            } else if (ek == EVENTKIND.TALKDELETE) {
                // Clears the dialogue window and continues at once.
                wtc.clear();
            } else if (ek == EVENTKIND.KEGA) {

                // Each row that changes game data also calls deleteNowEvent, so the reservation is
                // consumed as soon as any such change applies; later calls in the scene do
                // nothing.
                pd.getHina_camps(nowEventHina[med.getPerson()]).setKega(true, true);
                deleteNowEvent();
            } else if (ek == EVENTKIND.KEGAHEAL) {
                pd.getHina_camps(nowEventHina[med.getPerson()]).setKega(false, true);
                deleteNowEvent();
            } else if (ek == EVENTKIND.YARUKIUP) {
                pd.getHina_camps(nowEventHina[med.getPerson()]).plusYaruki(med.getUpYaruki(), true);
                deleteNowEvent();
            } else if (ek == EVENTKIND.YARUKIDOWN) {
                pd.getHina_camps(nowEventHina[med.getPerson()]).minusYaruki(med.getUpYaruki(), true);
                deleteNowEvent();
            } else if (ek == EVENTKIND.ALLYARUKIUP) {
                // Goes over camp indexes 0 to 4 directly, not through nowEventHina, and skips camp
                // entries whose isExist is false.
                for (int i = 0; i < 5; i++) {
                    if (pd.getHina_camps(i).isExist()) {
                        pd.getHina_camps(i).plusYaruki(med.getUpYaruki(), true);
                    }
                }
                deleteNowEvent();
            } else if (ek == EVENTKIND.STATUS) {
                // The status change is applied immediately. If plusStatus returns true, rankUp
                // makes the touch that ends the next dialogue open the rank-up display.
                deleteNowEvent();
                statusUpPoint = med.getPlusStatus();
                keepES = med.getUpStatus();
                keepPerson = med.getPerson();
                if (pd.getHina_camps(nowEventHina[keepPerson]).plusStatus(keepES, statusUpPoint, true)) {
                    rankUp = true;
                }
            } else if (ek == EVENTKIND.GETTALENT) {
                pd.getHina_camps(nowEventHina[med.getPerson()]).setTalent(med.getEarnName(), true);
                deleteNowEvent();
            } else if (ek == EVENTKIND.ALLGETTRALENT) {
                for (int i = 0; i < 5; i++) {
                    if (pd.getHina_camps(i).isExist()) {
                        pd.getHina_camps(i).setTalent(med.getEarnName(), true);
                    }
                }
                deleteNowEvent();
            } else if (ek == EVENTKIND.GETSPELL) {
                pd.getHina_camps(nowEventHina[med.getPerson()]).setSpell(med.getEarnName(), true);
                deleteNowEvent();
            } else if (ek == EVENTKIND.DANGO) {
                // Grants two items, or three when nextInt(3) is 0 (one chance in three). Items are
                // taken from a shuffled list of every item whose rarity is 5, so that list needs
                // at least three entries.
                int kosu = 2;
                if (ra.nextInt(3) == 0) {
                    kosu = 3;
                }
                ArrayList<String> ard = new ArrayList<>();

                for (int i = 0; i < gd.itemData.size(); i++) {
                    if (gd.itemData.get(i).getRare() == 5) {
                        ard.add(gd.itemData.get(i).getName());
                    }
                }
                Collections.shuffle(ard);
                for (int i = 0; i < kosu; i++) {
                    pd.setHaveitems(ard.get(i), true);
                }
                deleteNowEvent();
            } else if (ek == EVENTKIND.TRAININGLEVELUP) {
                // Draws random indexes until it finds a training whose level in pd is below 2,
                // then raises that training by one level. Example: level 1 becomes 2. After 201
                // misses it falls back to the first training at level 2.
                int eco = 0;
                trlv = -1;
                while (trlv == -1) {
                    int r = ra.nextInt(ENUM_STATUS.values().length);
                    int trnl = pd.getTrainingLevel(ENUM_TRAINING.values()[r]);
                    if (trnl < 2) {
                        levelupTraining = ENUM_TRAINING.values()[r];
                        trlv = trnl + 1;
                        break;
                    }
                    eco++;
                    if (eco > 200) {
                        levelupTraining = ENUM_TRAINING.values()[0];
                        trlv = 2;
                        break;
                    }
                }
                pd.setTrainingLevel(levelupTraining, trlv, true);
                deleteNowEvent();
            }else if (ek == EVENTKIND.CHOOSE) {
                // Each non-empty caption shows its button and records its jump label; empty
                // captions hide the button. The script then waits in CHOOSE until a release.
                for (int i = 0; i < 3; i++) {
                    if (!med.getChoose().get(i).isEmpty()) {
                        bt_choose[i].setVisible(true);
                        bt_choose[i].setText(med.getChoose().get(i));
                        clabel[i] = med.getJump().get(i);
                    } else {
                        bt_choose[i].setVisible(false);
                        clabel[i] = "";
                    }
                }
                phase = PHASE.CHOOSE;
                wtc.detTouch();
                return;
            } else if (ek == EVENTKIND.ANIME) {
                // Hinas are placed at y 220 minus half their height, the manager is bottom-aligned
                // to 480, and any other person code is treated as にとり, bottom-aligned to 470.
                CHARA ch;
                Sprite psp;
                if (med.getPerson() >= 0 && med.getPerson() < 5) {
                    ch = sp_hina[med.getPerson()];
                    psp = sp_hina[med.getPerson()].sp;
                    psp.setY(220 - psp.getHeight() / 2);
                } else if (med.getPerson() == 10) {
                    ch = sp_manager;
                    psp = sp_manager.sp;
                    psp.setY(480 - psp.getHeight());
                } else {
                    ch = sp_nitori;
                    psp = sp_nitori.sp;
                    psp.setY(470 - psp.getHeight());
                }
                ch.directionChange(med.isRight());
                // Slides use x centres 200 (left), 400 (center) and 600 (right), with -width and
                // 800 as off-screen on either side. Each slide returns, and getIMLupdate resumes
                // the script when the move ends. talkerpos becomes the destination side, or NONE
                // when the sprite leaves the screen.
                if (med.getEvanime() == EventData.EVANIME.OUTLEFTTOLEFT) {
                    psp.setVisible(true);
                    psp.setX(-psp.getWidth());
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), -psp.getWidth(), 200 - psp.getWidth() / 2, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.LEFT;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.OUTRIGHTTORIGHT) {
                    psp.setVisible(true);
                    psp.setX(800);
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 800, 600 - psp.getWidth() / 2, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.RIGHT;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.LEFTTOOUTLEFT) {
                    psp.setVisible(true);
                    psp.setX(200 - psp.getWidth() / 2);
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 200 - psp.getWidth() / 2, -psp.getWidth(), getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.NONE;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.LEFTTOOUTRIGHT) {
                    psp.setVisible(true);
                    psp.setX(200 - psp.getWidth() / 2);
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 200 - psp.getWidth() / 2, 800, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.NONE;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.RIGHTTOOUTRIGHT) {
                    psp.setVisible(true);
                    psp.setX(600 - psp.getWidth() / 2);
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 600 - psp.getWidth() / 2, 800, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.NONE;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.LEFTTOCENTER) {
                    psp.setVisible(true);
                    psp.setX(200 - psp.getWidth() / 2);
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 200 - psp.getWidth() / 2, 400 - psp.getWidth() / 2, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.CENTER;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.RIGHTTOCENTER) {
                    psp.setVisible(true);
                    psp.setX(600 - psp.getWidth() / 2);
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 600 - psp.getWidth() / 2, 400 - psp.getWidth() / 2, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.CENTER;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.RIGHTTOOUTLEFT) {

                    psp.setVisible(true);
                    psp.setX(600 - psp.getWidth() / 2);
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 600 - psp.getWidth() / 2, -psp.getWidth(), getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.NONE;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.OUTLEFTTOCENTER) {

                    psp.setVisible(true);
                    psp.setX(-psp.getWidth());
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), -psp.getWidth(), 400 - psp.getWidth() / 2, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.CENTER;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.CENTERTOOUTRIGHT) {

                    psp.setVisible(true);
                    psp.setX(400 - psp.getWidth());
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 400 - psp.getWidth() / 2, 800, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.NONE;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.CENTERTOLEFT) {

                    psp.setVisible(true);
                    psp.setX(400 - psp.getWidth());
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 400 - psp.getWidth() / 2, 200 - psp.getWidth() / 2, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.LEFT;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.CENTERTORIGHT) {

                    psp.setVisible(true);
                    psp.setX(400 - psp.getWidth());
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 400 - psp.getWidth() / 2, 600 - psp.getWidth() / 2, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.RIGHT;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.OUTRIGHTTOCENTER) {

                    psp.setVisible(true);
                    psp.setX(800);
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 800, 400 - psp.getWidth() / 2, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.CENTER;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.OUTRIGHTTOLEFT) {
                    psp.setVisible(true);
                    psp.setX(800);
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 800, 200 - psp.getWidth() / 2, getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.LEFT;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.CENTERTOOUTLEFT) {
                    psp.setVisible(true);
                    psp.setX(400 - psp.getWidth());
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new MoveXModifier(med
                            .getWaitFrame(), 400 - psp.getWidth() / 2, -psp.getWidth(), getIMLupdate()));
                    ch.talkerpos = WindowTalkClass.TALKERPOS.NONE;
                    return;
                } else if (med.getEvanime() == EventData.EVANIME.JUMP) {
                    // Jumps in place 30 pixels high over the row's duration. JUMP, ATTACK and
                    // DAMAGE do not return, so the script keeps running while they play.
                    psp.clearEntityModifiers();
                    psp.registerEntityModifier(new JumpModifier(med
                            .getWaitFrame(), psp.getX(), psp.getX(), psp.getY(), psp.getY(), 30));
                } else if (med.getEvanime() == EventData.EVANIME.ATTACK) {
                    // Lunges 80 pixels toward the facing side (plus when flipped) in a third of
                    // the duration, then returns to the start over the full duration.
                    psp.clearEntityModifiers();
                    float sx = psp.getX();
                    if (psp.isFlippedHorizontal()) {
                        psp.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(med
                                .getWaitFrame() / 3, sx, 80 + sx), new MoveXModifier(med
                                .getWaitFrame(), 80 + sx, sx)));
                    } else {
                        psp.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(med
                                .getWaitFrame() / 3, sx, sx - 80), new MoveXModifier(med
                                .getWaitFrame(), sx - 80, sx)));
                    }
                } else if (med.getEvanime() == EventData.EVANIME.DAMAGE) {
                    // Recoils 80 pixels away from the facing side, using the same timing as
                    // ATTACK.
                    psp.clearEntityModifiers();
                    float sx = psp.getX();
                    if (psp.isFlippedHorizontal()) {
                        psp.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(med
                                .getWaitFrame() / 3, sx, sx - 80), new MoveXModifier(med
                                .getWaitFrame(), sx - 80, sx)));
                    } else {
                        psp.registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(med
                                .getWaitFrame() / 3, sx, 80 + sx), new MoveXModifier(med
                                .getWaitFrame(), 80 + sx, sx)));
                    }
                }

            } else if (ek == EVENTKIND.EVENTDELETE) {//イベント削除と共に一時保存する.
                deleteNowEvent();

                // Saves the reservation list even when an earlier row already consumed the event.
                SPUtil.getInstance(ma).save_EventReserve(pd);

            }  else if (ek == EVENTKIND.MAPSELECT) {
                // Input rows open their helper and return. The matching phase keeps
                // onSceneTouchEvent feeding touches to that helper until it reports completion.
                wtc.detTouch();
                phase = PHASE.MAP;
                rect_map.setVisible(true);
                msc.set();
                return;
            } else if (ek == EVENTKIND.NAMEINPUT) {
                wtc.detTouch();
                phase = PHASE.NAME;
                isc.set(true);
                return;
            } else if(ek == EVENTKIND.TEAMINPUT) {
                wtc.detTouch();
                phase = PHASE.TEAMNAME;
                isc.set(false);
                return;
            } else if (ek == EVENTKIND.MANAGERSELECT){
                wtc.detTouch();
                phase=PHASE.MANAGERSELECT;
                manesc.set();
                return;
            } else if (ek == EVENTKIND.TOPTEAMPROMOTE){
                wtc.detTouch();
                phase=PHASE.TOPTEAMPROMOTE;
                ttpc.set();
                return;
            } else if (ek == EVENTKIND.EVENTREGIST) {//イベント予約.
                // マネージャー再 expands to managerAgain_@m once the current manager has been cleared at
                // least once, and to manager_@m otherwise. Any @m is then replaced by the
                // manager's code.
                String es = med.getEarnName();
                if(es.contains("マネージャー再")){
                    if(pd.getManagerClearedCount()[pd.getManager().ordinal()]>0){
                        es=es.replaceAll("マネージャー再","managerAgain_@m");
                    }else{
                        es=es.replaceAll("マネージャー再","manager_@m");
                    }
                }
                if(es.contains("@m")){
                    es=es.replaceAll("@m",pd.getManager().getCode());
                }


                // Person -1 registers an important event; any other value is passed to setEvents
                // along with the random source. The reservation list is saved in both cases.
                if(med.getPerson() == -1){
                    pd.setEvents_Imporant(es);
                }else {
                    pd.setEvents(es, med.getPerson(),ra);
                }
                SPUtil.getInstance(ma).save_EventReserve(pd);
            }else if(ek==EVENTKIND.PROMOTECOUNTPROGRESS){
                // Moves @c and @x on to the next promote result and hina slot.
                promoCount++;
            }else if(ek==EVENTKIND.KEEPBGM){
                // Read by plusEndSceneRelease when this scene ends.
                gd.keepBGM=true;
            }else if (ek == EVENTKIND.END) {
                // WAIT makes the scene ignore touches while black fades in over 1.2 seconds. The
                // finish callback releases the scene and loads the next one.
                phase=PHASE.WAIT;
                rect_black.clearEntityModifiers();
                rect_black.setVisible(true);
                rect_black.setAlpha(0);
                rect_black.registerEntityModifier(new AlphaModifier(1.2f, 0, 1, new IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(
                            IModifier<IEntity> pModifier, IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        EndSceneRelease();
                        // If reservations remain, the first one decides: にとりショップ opens the shop
                        // scene, and anything else starts a new event scene, which reads that
                        // reservation. Otherwise pd's after-event setting picks the scene.
                        if (pd.getEvents().size() > 0) {
                            if(pd.getEvents().get(0).getEventReserve().equals("にとりショップ")){
                                ma.CallLoadingScene(new NitoriShopScene(ma), false);
                            }else {
                                ma.CallLoadingScene(new EventScene(ma), false);
                            }
                        } else {
                            if (pd.getEventAfterSceneNum() == PlayerData.EVENTAFETSCENE.CAMP) {
                                // Returning to camp after a battle clears that flag and sets
                                // callingIntAD.
                                if (gd.isBackCampFromBattle) {
                                    gd.isBackCampFromBattle = false;
                                    gd.callingIntAD = true;
                                }
                                ma.CallLoadingScene(new CampScene(ma), false);
                            } else if (pd.getEventAfterSceneNum() == PlayerData.EVENTAFETSCENE.LOCKERROOM) {
                                ma.CallLoadingScene(new LockerRoomScene(ma), false);
                            } else if (pd.getEventAfterSceneNum() == PlayerData.EVENTAFETSCENE.ENDITEMUSE) {
                                ma.CallLoadingScene(new CampEndUseItemScene(ma), false);
                            } else if (pd.getEventAfterSceneNum() == PlayerData.EVENTAFETSCENE.CAMPFINISH) {
                                ma.CallLoadingScene(new CampFinishScene(ma), false);
                            }
                        }
                    }
                }));
                return;
            } else if (ek == null) {
                ra.nextInt(0);
            }
            evnum++;
        } while (evnum < event.size());
    }

    /**
     * The 雛 test comes first, so 雛3 gives 3 and any other text beside 雛 makes parseInt throw
     * NumberFormatException. ナレ gives -1, マネ 10, にとり 999, and anything else 1000.
     */
    private int getNumToName(String s) {
        return s.contains("雛") ? Integer.parseInt(s.replaceAll("雛", "")) : s.contains("ナレ") ? -1 : s.contains("マネ") ? 10 : s.contains("にとり") ? 999 : 1000;
    }

    private String getChangedString(String s) {

        String text = s.replaceAll("@n", "\n").replace("@p", pd.getPlayerName());
        for(int i=0;i<5;i++){
            if(text.contains("@h"+i)){
                text = text.replaceAll("@h"+i,nowEventHinaName[i]);
            }
        }

        if(text.contains("@t")){

        }
        String result = text.replace("@t", pd.getTeamName())
                .replaceAll("@k", StatusExperienceClass.getGrowComment(statusUpPoint));
        if (result.contains("@m")) {
            result = result.replaceAll("@m", pd.getSelMap().getName());
        }
        // The whole line is replaced by one of three random self-introductions of the current
        // row's hina, so other text on the line is dropped. Inside it @c becomes the hina's
        // hinaName and @p her name.
        if(result.contains("@j")){
            int person=event.get(evnum).getPerson();
            String selfIntro = gd.getHBD(pd.getHina_camps()[nowEventHina[person]].getHinaName()).getSelfintros().get(ra.nextInt(3));
            selfIntro = selfIntro.replaceAll("@c",pd.getHina_camps()[nowEventHina[person]].getHinaName());
            result = selfIntro.replaceAll("@p",pd.getHina_camps()[nowEventHina[person]].getName());
        }
        // Picks a decided or failed promote comment from the result at promoCount, so a
        // TOPTEAMPROMOTE row must run before any line containing @c.
        if(result.contains("@c")){
            if(ttpc.getIsPromote()[promoCount]){
                result = result.replaceAll("@c",gd.getManagerData(pd.getManager()).gethinaPromoteDecideCommentsString(ra));
            }else {
                result = result.replaceAll("@c",gd.getManagerData(pd.getManager()).gethinaPromoteFailedCommentsString(ra));
            }
        }
        // Shows a GREED or SAD balloon and a matching comment. Both sp_hina and getHina_camps are
        // indexed by promoCount here, not through nowEventHina.
        if(result.contains("@x")){
            AnimatedSprite pbal= sp_hina[promoCount].balloon;
            pbal.setVisible(true);
            pbal.setY(20);
            pbal.clearEntityModifiers();
            pbal.registerEntityModifier(new MoveYModifier(0.3f, 20, 0, EaseBackOut.getInstance()));
            if(ttpc.getIsPromote()[promoCount]){
                result = result.replaceAll("@x",gd.getHBD(pd.getHina_camps(promoCount).getHinaName()).getTopTeamInComments(ra));
                pbal.setCurrentTileIndex(EventData.BALLOONS.GREED.ordinal());
            }else{
                result = result.replaceAll("@x",gd.getHBD(pd.getHina_camps(promoCount).getHinaName()).getTopTeamCantInComments(ra));
                pbal.setCurrentTileIndex(EventData.BALLOONS.SAD.ordinal());
            }
        }
        // Builds the level-up sentence from the status name at levelupTraining's ordinal and the
        // training name for trlv, shown as level trlv plus one.
        if(result.contains("@lt")){
            result=result.replaceAll("@lt",ENUM_STATUS.values()[levelupTraining.ordinal()].getName()+"のトレーニングが\nレベル"+(trlv+1)+"の「"+levelupTraining.getTraningName(trlv)+"」になった！");
        }
        // Chooses the manager's reaction by how many were promoted. Zero gives comment 2 with a
        // NAKI balloon, five gives comment 1 with BIKKURI, and any other count gives comment 0
        // with GREED.
        if(result.contains("@z")){
            AnimatedSprite pbal= sp_manager.balloon;
            pbal.setVisible(true);
            pbal.setY(20);
            pbal.clearEntityModifiers();
            pbal.registerEntityModifier(new MoveYModifier(0.3f, 20, 0, EaseBackOut.getInstance()));
            int promoteNumber=ttpc.getPromoteNumber();
            if(promoteNumber == 0){
                result = result.replaceAll("@z",gd.getManagerData(pd.getManager()).gettopTeamCommentsString(2));
                pbal.setCurrentTileIndex(EventData.BALLOONS.NAKI.ordinal());
            }else if(promoteNumber == 5){
                result = result.replaceAll("@z",gd.getManagerData(pd.getManager()).gettopTeamCommentsString(1));
                pbal.setCurrentTileIndex(EventData.BALLOONS.BIKKURI.ordinal());
            }else{
                result = result.replaceAll("@z",gd.getManagerData(pd.getManager()).gettopTeamCommentsString(0));
                pbal.setCurrentTileIndex(EventData.BALLOONS.GREED.ordinal());
            }
        }
        return result;
    }

    /**
     * Removes the head of pd's reservation list and saves it. Example: [A, B] becomes [B] on the
     * first call and stays [B] on later calls, so END then loads B.
     */
    private void deleteNowEvent(){
        if(!alreadyEventDelete) {
            pd.getEvents().remove(0);
            SPUtil.getInstance(ma).save_EventReserve(pd);
            alreadyEventDelete=true;
        }
    }

    /**
     * Returns a new listener on each call; its only action is to resume the script when the
     * animation finishes.
     */
    private IEntityModifierListener getIMLupdate(){
        return new IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                updateEvents();
            }
        };

    }


}
