/*
 * Builds and runs a status window for one character that slides down on the scene's HUD, with tabs
 * for stats, unique skill, talents, spells and auto-action strategy. The constructor only queues
 * texture keys, including one portrait per character in the camp, enemy and top-team lists.
 * prepare must then run once to create every sprite and text before set can open the window for a
 * HinaData. set stores that character in hinaLink, picks the portrait to show and calls
 * updateView, which hides every page element and then shows those of the current phase.
 * myTouchEvent switches tabs, pages through talents and spells, cycles the strategy and closes the
 * window, and close clears hinaLink until the next set.
 */
package isy.hina.factorybr.mld;

import miroTo.BTTextSprite;
import miroTo.BTsprite;
import miroTo.BaseScene;
import miroTo.Col;
import miroTo.DefineAnimatedSpriteBase;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.SOUNDS;
import miroTo.TextureCode;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseSineOut;

public class StatusViewClass {

    // 初期化
    private BaseScene bs;
    /**
     * Only queues texture keys onto bs.arTR and bs.arTTR and creates no sprite. The keys must
     * match the ones that prepare and FACES later pass to bs.getSprite, bs.getAnimatedSprite and
     * bs.getTiledTextureRegion.
     */
    public StatusViewClass(final BaseScene bs) {
        this.bs = bs;

        bs.arTR.add(new TextureCode("window_status", "common/window_status"));
        bs.arTR.add(new TextureCode("cur_status", "common/cur_status"));
        bs.arTR.add(new TextureCode("sp_kega", "common/sp_kega"));
        bs.arTR.add(new TextureCode("bt_middle", "common/bt_middle"));
        bs.arTR.add(new TextureCode("bt_tweet", "common/bt_tweet"));

        bs.arTTR.add(new DefineAnimatedSpriteBase("sp_yaruki", "common/sp_yaruki", new Intint(3, 2)));
        bs.arTTR.add(new DefineAnimatedSpriteBase("sp_status", "common/sp_status", new Intint(4, 2)));
        // bt_thin_set is the tiled button texture, and prepare uses tile 0 for the five tab
        // buttons and tile 1 for the close button.
        bs.arTTR.add(new DefineAnimatedSpriteBase("bt_thin_set", "common/bt_thin_set", new Intint(1, 2)));

        // Each existing character gets a texture keyed by its hina number, so FACES can later load
        // "hina_" plus that number. A number found in more than one list, or more than once in a
        // list, is queued once per occurrence.
        for (int i=0; i<bs.pd.getHina_camps().length; i++) {
            if (bs.pd.getHina_camps(i).isExist()) {
                int n = bs.gd.getHinaNum(bs.pd.getHina_camps(i).getHinaName());
                bs.arTR.add(new TextureCode("hina_" + n, "hina_battle/hina_battle_" + n));
            }
        }
        // Enemies come from bs.gd.getKbtc(), not from the player data, so the current battle's
        // opponents get portraits as well.
        if (bs.gd.getKbtc().getEnemys().size() > 0) {
            for (int i=0; i<bs.gd.getKbtc().getEnemys().size(); i++) {
                if (bs.gd.getKbtc().getEnemys().get(i).isExist()) {
                    int n = bs.gd.getHinaNum(bs.gd.getKbtc().getEnemys().get(i).getHinaName());
                    bs.arTR.add(new TextureCode("hina_" + n, "hina_battle/hina_battle_" + n));
                }
            }
        }
        for (int i=0; i<bs.pd.getHina_topteam().length; i++) {
            if (bs.pd.getHina_topteam()[i].isExist()) {
                int n = bs.gd.getHinaNum(bs.pd.getHina_topteam()[i].getHinaName());
                bs.arTR.add(new TextureCode("hina_" + n, "hina_battle/hina_battle_" + n));
            }
        }
    }

    /**
     * On the STATUS page, releasing this builds a summary of the character's average rank and
     * passes it to bs.sendTweet.
     */
    private BTsprite bt_tweet;

    /**
     * Parent of every other element here, so moving it slides the whole window, and every hit
     * check below is made relative to it.
     */
    private Sprite window_status;

    /**
     * Index order matters: entries 0 to 4 match the PHASE ordinals STATUS to STRATEGY, which
     * updateView uses to darken the active tab, and entry 5 is the close button.
     */
    private BTTextSprite[] bts_mains = new BTTextSprite[6];

    /**
     * Eight stat labels in a two-column grid, each paired with the rank sprite at the same index.
     */
    private Text text_status[] = new Text[8];
    private AnimatedSprite[] sp_rank = new AnimatedSprite[8];

    private Text text_name;

    private Text text_clever;
    private Text text_skill;
    private Text text_talentSpellInfo;
    /**
     * Five rows shared by the talent and spell pages. Their count is the page size in all paging
     * arithmetic.
     */
    private Text[] text_talentSpell = new Text[5];
    /**
     * Info for the selected talent or spell, drawn in yellow below the rows.
     */
    private Text text_talentSpellDetail;

    /**
     * Page arrows shared by the talent and spell pages.
     */
    private BTsprite cur_status_L;
    private BTsprite cur_status_R;

    private Text text_strategy_info;
    private Text text_nowStrategy_name;
    private Text text_nowStrategy_detail;

    /**
     * Arrows that step the character's AI strategy. updateView shows them only for the player's
     * side.
     */
    private BTsprite cur_strategy_L;
    private BTsprite cur_strategy_R;

    /**
     * Zero-based page of the talent or spell list. updateView resets it to 0 on every tab change.
     */
    private int page;
    /**
     * Row selected on the current page, 0 to 4, or -1 for none. The list index it points at is
     * selnum + page * 5.
     */
    private int selnum;

    /**
     * Injury icon, shown only while the opened character is injured.
     */
    private Sprite sp_kega;

    /**
     * Mood icon whose tile index is taken directly from the character's yaruki value.
     */
    private AnimatedSprite sp_hinas_yaruki;

    /**
     * The first five constants must stay in the same order as the tab buttons in bts_mains. WAIT
     * is set by prepare and close, while the window is not open.
     */
    private enum PHASE {
        STATUS,
        SKILL,
        TALENT,
        SPELL,
        STRATEGY,
        WAIT
    }
    private PHASE phase;

    // 準備
    private ArrayList<FACES> faces_camp;
    /**
     * Portrait sets for the camp, the enemies and the top team. Each list holds at most one FACES
     * per hina number.
     */
    private ArrayList<FACES> faces_enemy;
    private ArrayList<FACES> faces_top;

    /**
     * Set by set. Together they choose which portrait list is searched, whether the tweet button
     * appears and whether the strategy arrows are shown.
     */
    private boolean isPlayerSide;
    private boolean isTopTeam;

    /**
     * Builds every element once. It must run after the constructor's textures are loaded and
     * before the first set, which needs window_status, the face lists and all page elements to
     * exist. Everything starts hidden, and touches stay disabled until set has finished its slide.
     */
    public void prepare() {

        canTouch = false;
        phase = PHASE.WAIT;

        window_status = bs.getSprite("window_status");
        // Centred horizontally on x 400. The y of 5 is also where the opening slide in set comes
        // to rest.
        window_status.setPosition(400f - window_status.getWidth()/2f, 5);
        window_status.setZIndex(200);
        window_status.setVisible(false);
        bs.myhud.attachChild(window_status);

        // 顔の準備
        faces_camp = new ArrayList<FACES>();
        // window_status must already exist at this point, because each FACES attaches its sprite
        // to it.
        faces_enemy = new ArrayList<FACES>();
        int n, k;
        boolean nex;

        for (int i = 0; i<bs.pd.getHina_camps().length; i++) {
            if (bs.pd.getHina_camps()[i].isExist()) {
                n = bs.gd.getHinaNum(bs.pd.getHina_camps()[i].getHinaName());
                nex = true;
                // A linear search skips repeated hina numbers. If two camp members share hina
                // number 3, only one FACES(3) is made and both show that portrait.
                for (k = 0; k < faces_camp.size(); k++) {
                    if (faces_camp.get(k).mynum == n) {
                        nex = false;
                        break;
                    }
                }
                if (nex)
                    faces_camp.add(new FACES(n));
            }
        }

        for (int i = 0; i < bs.gd.getKbtc().getEnemys().size(); i++) {
            if (bs.gd.getKbtc().getEnemys().get(i).isExist()) {
                n = bs.gd.getHinaNum(bs.gd.getKbtc().getEnemys().get(i).getHinaName());
                nex = true;
                for (k = 0; k < faces_enemy.size(); k++) {
                    if (faces_enemy.get(k).mynum == n) {
                        nex = false;
                        break;
                    }
                }
                if (nex)
                    faces_enemy.add(new FACES(n));
            }
        }

        faces_top = new ArrayList<FACES>();
        for (int i = 0; i<bs.pd.getHina_topteam().length; i++) {
            if (bs.pd.getHina_topteam()[i].isExist()) {
                n = bs.gd.getHinaNum(bs.pd.getHina_topteam()[i].getHinaName());
                nex = true;
                for (k = 0; k < faces_top.size(); k++) {
                    if (faces_top.get(k).mynum == n) {
                        nex = false;
                        break;
                    }
                }
                if (nex)
                    faces_top.add(new FACES(n));
            }
        }

        Sprite anchor;
        // Every FACES sprite sits at (30, 30), so the first face of a non-empty list is the
        // reference for placing the mood icon, the injury icon and the name. A CAMP battle prefers
        // the camp list, and any other battle prefers the top-team list.
        if (bs.pd.getThisbattle() == PlayerData.THISBATTLE.CAMP) {
            if (faces_camp != null && faces_camp.size() > 0)
                anchor = faces_camp.get(0).sp;
            else
                anchor = faces_top.get(0).sp;
        } else {
            if (faces_top != null && faces_top.size() > 0)
                anchor = faces_top.get(0).sp;
            else
                anchor = faces_camp.get(0).sp;
        }

        sp_hinas_yaruki = bs.getAnimatedSprite("sp_yaruki");
        // Top-right corner of the portrait: with the face at (30, 30), x is 30 + face width - icon
        // width + 5 and y is 25.
        sp_hinas_yaruki.setPosition(anchor.getX() + anchor.getWidth() - sp_hinas_yaruki.getWidth() + 5,
                anchor.getY() - 5);
        sp_hinas_yaruki.setZIndex(1);
        window_status.attachChild(sp_hinas_yaruki);

        sp_kega = bs.getSprite("sp_kega");
        // Bottom-left corner of the portrait. Z index 1 puts this and the mood icon above the
        // faces, which use 0.
        sp_kega.setPosition(anchor.getX(), anchor.getY() + anchor.getHeight() - sp_kega.getHeight());
        sp_kega.setVisible(false);
        sp_kega.setZIndex(1);
        window_status.attachChild(sp_kega);

        text_name = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 60);
        window_status.attachChild(text_name);

        // Six stacked buttons 55 apart, at y 130, 185, 240, 295, 350 and 405. Only the last one,
        // the close button, uses tile 1.
        for (int i = 0; i<bts_mains.length; i++) {
            if (i == bts_mains.length-1)
                bts_mains[i] = bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_thin_set").getTextureRegion(1),
                        bs.gd.getFont(FONTS.FONT_K22), false);
            else
                bts_mains[i] = bs.getBTTextSprite_C(bs.getTiledTextureRegion("bt_thin_set").getTextureRegion(0),
                        bs.gd.getFont(FONTS.FONT_K22), false);
            bts_mains[i].setPosition(50, 130 + i*55);
            window_status.attachChild(bts_mains[i]);
        }

        bts_mains[0].setText("ステータス");
        bts_mains[1].setText("固有スキル");
        bts_mains[2].setText("才能");
        bts_mains[3].setText("ヒナスペル");
        bts_mains[4].setText("作戦行動");
        bts_mains[5].setText("閉じる");

        for (int i = 0; i<text_status.length; i++) {
            text_status[i] = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 70);
            // This takes the first eight ENUM_STATUS values in declaration order. The same
            // ordering is used for the ranks in updateView and the tweet text.
            text_status[i].setText(ENUM_STATUS.values()[i].getName());
            text_status[i].setVisible(false);
            // Two columns at x 360 and 540 and four rows from y 50 in steps of 60, so for example
            // i = 5 lands at (540, 170).
            text_status[i].setPosition((i % 2) * 180 + 360, (i/2) * 60 + 50);
            window_status.attachChild(text_status[i]);

            sp_rank[i] = bs.getAnimatedSprite("sp_status");
            sp_rank[i].setVisible(false);
            // Each rank icon sits 100 to the right of its label's left edge and is centred
            // vertically on it.
            sp_rank[i].setPosition(text_status[i].getX() + 100,
                    text_status[i].getY() + text_status[i].getHeight()/2 - sp_rank[i].getHeight()/2);
            window_status.attachChild(sp_rank[i]);
        }

        text_clever = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 30);
        // updateView moves this to x 360 each time it is shown.
        text_clever.setPosition(400, 290);
        window_status.attachChild(text_clever);

        bt_tweet = bs.getBTsprite("bt_tweet");
        bt_tweet.setPosition(530, 280);
        window_status.attachChild(bt_tweet);

        text_skill = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 300);
        text_skill.setPosition(340, 30);
        text_skill.setVisible(false);
        window_status.attachChild(text_skill);

        text_talentSpellInfo = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 20);
        text_talentSpellInfo.setText("タッチで詳細を見られます");
        text_talentSpellInfo.setPosition(500 - text_talentSpellInfo.getWidth()/2, 20);
        text_talentSpellInfo.setVisible(false);
        window_status.attachChild(text_talentSpellInfo);

        for (int i = 0; i<text_talentSpell.length; i++) {
            text_talentSpell[i] = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 20);
            // Rows are 40 apart starting at y 70, so the five rows cover y 70 to 230. The
            // placeholder text is replaced before any row is shown.
            text_talentSpell[i].setPosition(430, 70 + i*40);
            text_talentSpell[i].setText("test");
            text_talentSpell[i].setVisible(false);
            window_status.attachChild(text_talentSpell[i]);
        }

        text_talentSpellDetail = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 100);
        text_talentSpellDetail.setPosition(360,280);
        text_talentSpellDetail.setVisible(false);
        text_talentSpellDetail.setColor(1f, 1f, 0f);
        window_status.attachChild(text_talentSpellDetail);

        cur_status_L = bs.getBTsprite("cur_status");
        // Both page arrows share the cur_status texture and y 120. They are centred on x 350 and
        // 650, and the right one is mirrored.
        cur_status_L.setPosition(350 - cur_status_L.getWidth()/2, 120);
        cur_status_L.setVisible(false);
        window_status.attachChild(cur_status_L);

        cur_status_R = bs.getBTsprite("cur_status");
        cur_status_R.setPosition(650 - cur_status_R.getWidth()/2, 120);
        cur_status_R.setVisible(false);
        cur_status_R.setFlippedHorizontal(true);
        window_status.attachChild(cur_status_R);

        // No page and no selection yet. updateView resets both again each time a tab is shown.
        page = 0; selnum = -1;

        text_strategy_info = bs.getTEXT_L(bs.gd.getFont(FONTS.FONT_K22), 40);
        text_strategy_info.setText("自動行動時にとる行動の\n方針を決定します。");
        text_strategy_info.setPosition(500 - text_strategy_info.getWidth()/2, 50);
        text_strategy_info.setVisible(false);
        window_status.attachChild(text_strategy_info);

        // Uses the centred text helper, and updateStrategy re-centres it on x 520 after every
        // change because its width follows the text.
        text_nowStrategy_name = bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 10);
        text_nowStrategy_name.setVisible(false);
        text_nowStrategy_name.setPosition(520 - text_nowStrategy_name.getWidth()/2, 150);
        window_status.attachChild(text_nowStrategy_name);

        text_nowStrategy_detail = bs.getTEXT_C(bs.gd.getFont(FONTS.FONT_K22), 100);
        text_nowStrategy_detail.setVisible(false);
        window_status.attachChild(text_nowStrategy_detail);

        cur_strategy_L = bs.getBTsprite("cur_status");
        // Strategy arrows are centred on x 380 and 670 and vertically on the strategy name.
        cur_strategy_L.setPosition(380-cur_strategy_L.getWidth()/2, text_nowStrategy_name.getY() + text_nowStrategy_name.getHeight()/2 - cur_strategy_L.getHeight()/2);
        cur_strategy_L.setVisible(false);
        window_status.attachChild(cur_strategy_L);

        cur_strategy_R = bs.getBTsprite("cur_status");
        cur_strategy_R.setPosition(670-cur_strategy_R.getWidth()/2, cur_strategy_L.getY());
        cur_strategy_R.setVisible(false);
        cur_strategy_R.setFlippedHorizontal(true);
        window_status.attachChild(cur_strategy_R);

        // デフォルトではプレイヤーチームということにしておく
        isPlayerSide = true;
    }

    /**
     * Gate for myTouchEvent. prepare and close set it to false, and it becomes true only when the
     * opening slide in set finishes.
     */
    private boolean canTouch;
    /**
     * Character currently shown. Every page update reads from it, and it is null after close.
     */
    private HinaData hinaLink;

    // 開く
    public void set(HinaData thd, boolean playerSide, boolean topTeam) {

        // Opening always starts on the STATUS tab, whatever tab was shown last.
        phase = PHASE.STATUS;

        hinaLink = thd;

        isPlayerSide = playerSide;
        isTopTeam = topTeam;

        window_status.setVisible(true);

        // Any running slide, such as an unfinished closing one, is cleared. The window then jumps
        // to just above the screen and slides down to y 5 in 0.3 seconds.
        window_status.clearEntityModifiers();
        window_status.setY(-window_status.getHeight());
        window_status.registerEntityModifier(new MoveYModifier(0.3f, -window_status.getHeight(), 5f,
                new IEntityModifier.IEntityModifierListener(){

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                                                  IEntity pItem) {

                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier,
                                                   IEntity pItem) {

                        // Touches stay ignored until the window has settled.
                        canTouch = true;

                    }

                }, EaseBackOut.getInstance()));

        // All portraits are hidden first so that only this character's can remain. If no face in
        // the chosen list matches, none is shown.
        for (int i = 0; i<faces_camp.size(); i++) {
            faces_camp.get(i).sp.setVisible(false);
        }
        for (int i = 0; i<faces_enemy.size(); i++) {
            faces_enemy.get(i).sp.setVisible(false);
        }
        for (int i = 0; i<faces_top.size(); i++) {
            faces_top.get(i).sp.setVisible(false);
        }
        int n = bs.gd.getHinaNum(thd.getHinaName());

        // Enemies are looked up in faces_enemy whether or not isTopTeam is set. Player-side
        // characters use faces_top for the top team and faces_camp otherwise.
        if (isTopTeam) {
            if (isPlayerSide) {
                for (int i = 0; i < faces_top.size(); i++) {
                    if (faces_top.get(i).mynum == n) {
                        faces_top.get(i).sp.setVisible(true);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < faces_enemy.size(); i++) {
                    if (faces_enemy.get(i).mynum == n) {
                        faces_enemy.get(i).sp.setVisible(true);
                        break;
                    }
                }
            }
        } else {
            if (isPlayerSide) {
                for (int i = 0; i < faces_camp.size(); i++) {
                    if (faces_camp.get(i).mynum == n) {
                        faces_camp.get(i).sp.setVisible(true);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < faces_enemy.size(); i++) {
                    if (faces_enemy.get(i).mynum == n) {
                        faces_enemy.get(i).sp.setVisible(true);
                        break;
                    }
                }
            }
        }

        sp_hinas_yaruki.setCurrentTileIndex(thd.getYaruki());

        sp_kega.setVisible(false);
        if (thd.isKega()) {
            sp_kega.setVisible(true);
        }

        // Same anchor choice as in prepare. Here it centres the name block vertically on the
        // portrait at x 115.
        Sprite anchor;
        if (bs.pd.getThisbattle() == PlayerData.THISBATTLE.CAMP) {
            if (faces_camp != null && faces_camp.size() > 0)
                anchor = faces_camp.get(0).sp;
            else
                anchor = faces_top.get(0).sp;
        } else {
            if (faces_top != null && faces_top.size() > 0)
                anchor = faces_top.get(0).sp;
            else
                anchor = faces_camp.get(0).sp;
        }
        text_name.setVisible(true);
        // Three lines: the hina name, the character name, and the mood word from getYaruki.
        text_name.setText(hinaLink.getHinaName() + "\n" + hinaLink.getName() +
                "\n" + "やる気：" + getYaruki(hinaLink.getYaruki()));
        text_name.setPosition(115, anchor.getY() + anchor.getHeight()/2 - text_name.getHeight()/2);

        updateView();

        // Paired with the ADmob_stop call in close.
        bs.ma.ADmob_call();

    }

    // 状況を更新する
    public void updateView() {

        // Rebuilds the visible page from phase and hinaLink. Every page element is hidden and page
        // and selnum are reset, then only the current phase's elements are shown and filled.
        // Because it reads hinaLink, set must have been called first, and callers set phase before
        // calling it.
        int i;
        for (i = 0; i<bts_mains.length; i++) bts_mains[i].setBindColor_Reset();
        // This needs STATUS to STRATEGY to have ordinals 0 to 4 in the same order as the tab
        // buttons.
        bts_mains[phase.ordinal()].setBindColor_Dark();

        for (i = 0; i<text_status.length; i++) {
            text_status[i].setVisible(false);
            sp_rank[i].setVisible(false);
        }
        text_clever.setVisible(false);
        text_skill.setVisible(false);
        bt_tweet.setVisible(false);

        text_talentSpellInfo.setVisible(false);
        for (i = 0; i<text_talentSpell.length; i++) {
            text_talentSpell[i].setText("");
            text_talentSpell[i].setVisible(false);
        }
        text_talentSpellDetail.setVisible(false);
        cur_status_L.setVisible(false);
        cur_status_R.setVisible(false);
        // Because of this reset, switching tabs always starts the talent or spell list on its
        // first page with nothing selected.
        page = 0; selnum = -1;

        text_strategy_info.setVisible(false);
        text_nowStrategy_name.setVisible(false);
        text_nowStrategy_detail.setVisible(false);
        cur_strategy_L.setVisible(false);
        cur_strategy_R.setVisible(false);

        if (phase == PHASE.STATUS) {

            // ステータス関連を表示する
            for (i = 0; i<text_status.length; i++) {
                text_status[i].setVisible(true);
                sp_rank[i].setVisible(true);
                sp_rank[i].setCurrentTileIndex(StatusExperienceClass.getRank(hinaLink.getStatusExp(ENUM_STATUS.values()[i])));
            }

            text_clever.setVisible(true);
            text_clever.setText("賢さ：" + bs.gd.getCleverName(hinaLink.getClever()));
            text_clever.setX(360);
            // The tweet button is shown only for a non-top-team character on the player's side.
            if (!isTopTeam && isPlayerSide) {
                bt_tweet.setVisible(true);
            }

        } else if (phase == PHASE.SKILL) {

            // 固有スキルを表示する
            text_skill.setVisible(true);

            SkillBaseData sbd = bs.gd.getHBD(hinaLink.getHinaName()).getSbd();
            // The skill name in brackets, a blank line, then the skill's info text.
            String s = "「" + sbd.getName() + "」" + "\n\n";
            s = s + sbd.getInfo();
            text_skill.setText(s);

        } else if (phase == PHASE.TALENT) {

            // 才能を表示する
            text_talentSpellInfo.setVisible(true);

            updateTalents();


        } else if (phase == PHASE.SPELL) {

            // ヒナスペルを表示する
            text_talentSpellInfo.setVisible(true);

            updateSpells();

        } else if (phase == PHASE.STRATEGY) {

            text_strategy_info.setVisible(true);
            text_nowStrategy_name.setVisible(true);
            text_nowStrategy_detail.setVisible(true);

            // Only the player's side gets the arrows and the explanation of auto-action. For an
            // enemy a different message is shown, and the strategy cannot be stepped from a
            // visible arrow.
            if (isPlayerSide) {
                cur_strategy_L.setVisible(true);
                cur_strategy_R.setVisible(true);

                text_strategy_info.setText("自動行動時にとる行動の\n方針を決定します。");
            } else {
                text_strategy_info.setText("敵が取る行動の方針です。");
            }

            updateStrategy();

        }

    }

    /**
     * Shows the info of the talent under the selected row. The list index is selnum + page * 5, so
     * row 2 on page 1 shows talent 7. The text is re-centred on x 500 because its width depends on
     * the content. selnum must be between 0 and 4.
     */
    private void setTalentDetail() {
        text_talentSpellDetail.setVisible(true);

        text_talentSpellDetail.setText(bs.gd.getTalent(hinaLink.getTalent().get(selnum + page * text_talentSpell.length)).getInfo());

        text_talentSpellDetail.setPosition(500 - text_talentSpellDetail.getWidth()/2, 280);
    }

    /**
     * Fills the five rows with the current page's talents, highlights the selected row in yellow
     * and shows whichever page arrows can move. The detail text is hidden only when nothing is
     * selected, so setTalentDetail must run before this when a row is picked.
     */
    private void updateTalents() {

        if (hinaLink.getTalent().size() > 0) {

            for (int i = 0; i<text_talentSpell.length; i++) {
                // p is the list index for row i. With 7 talents, page 1 shows indices 5 and 6 and
                // hides rows 2 to 4.
                int p = page * text_talentSpell.length + i;
                if (p < hinaLink.getTalent().size()) {
                    text_talentSpell[i].setText(hinaLink.getTalent().get(p));
                    text_talentSpell[i].setVisible(true);

                    if (selnum == i)
                        text_talentSpell[i].setColor(1f, 1f, 0f);
                    else
                        text_talentSpell[i].setColor(1f, 1f, 1f);

                } else {
                    text_talentSpell[i].setText("");
                    text_talentSpell[i].setVisible(false);
                }
            }



        } else {
            // An empty list shows a placeholder in row 0. The touch loops in myTouchEvent check the
            // size first, so the placeholder cannot be selected.
            text_talentSpell[0].setText("才能未所持");
            text_talentSpell[0].setVisible(true);
            text_talentSpell[0].setColor(1f, 1f, 1f);
        }

        cur_status_L.setVisible(false);
        cur_status_R.setVisible(false);
        // With a single page no arrow shows. Otherwise the left arrow appears after page 0, and
        // the right arrow appears on every page before the last.
        if (getPageMaxTalent() > 0) {
            if (page > 0) cur_status_L.setVisible(true);
            if (page != getPageMaxTalent()) cur_status_R.setVisible(true);
        }
        if (selnum == -1) {
            text_talentSpellDetail.setVisible(false);
        }

    }

    /**
     * Index of the last page by integer division: 5 talents give 0, 6 give 1 and 11 give 2. An
     * empty list gives (0 - 1) / 5, which Java truncates to 0.
     */
    private int getPageMaxTalent() {
        return (hinaLink.getTalent().size() - 1)/text_talentSpell.length;
    }

    /**
     * Spell version of setTalentDetail. It indexes the spell list with the same five-row page
     * size.
     */
    private void setSpellDetail() {
        text_talentSpellDetail.setVisible(true);

        text_talentSpellDetail.setText(bs.gd.getSpell(hinaLink.getSpell().get(selnum + page * text_talentSpell.length)).getInfo());

        text_talentSpellDetail.setPosition(500 - text_talentSpellDetail.getWidth()/2, 280);
    }

    /**
     * Applies the layout, highlighting and paging rules of updateTalents to the spell list.
     */
    private void updateSpells() {

        if (hinaLink.getSpell().size() > 0) {

            for (int i = 0; i<text_talentSpell.length; i++) {
                int p = page * text_talentSpell.length + i;
                if (p < hinaLink.getSpell().size()) {
                    text_talentSpell[i].setText(hinaLink.getSpell().get(p));
                    text_talentSpell[i].setVisible(true);

                    if (selnum == i)
                        text_talentSpell[i].setColor(1f, 1f, 0f);
                    else
                        text_talentSpell[i].setColor(1f, 1f, 1f);

                } else {
                    text_talentSpell[i].setText("");
                    text_talentSpell[i].setVisible(false);
                }
            }

        } else {
            // Placeholder for an empty spell list. The spell touch loop checks the size first, so
            // this row cannot be selected.
            text_talentSpell[0].setText("ヒナスペル未所持");
            text_talentSpell[0].setVisible(true);
            text_talentSpell[0].setColor(1f, 1f, 1f);
        }

        cur_status_L.setVisible(false);
        cur_status_R.setVisible(false);
        if (getPageMaxSpell() > 0) {
            if (page > 0) cur_status_L.setVisible(true);
            if (page != getPageMaxSpell()) cur_status_R.setVisible(true);
        }
        if (selnum == -1) {
            text_talentSpellDetail.setVisible(false);
        }

    }

    /**
     * Last spell page index, computed the same way as in getPageMaxTalent.
     */
    private int getPageMaxSpell() {
        return (hinaLink.getSpell().size() - 1)/text_talentSpell.length;
    }

    // 閉じる
    public void close() {

        // Closing sets WAIT and blocks touches at once, before the slide ends, and drops hinaLink,
        // so set must run again before updateView. The window slides from y 5 to just above the
        // screen in 0.3 seconds.
        phase = PHASE.WAIT;
        canTouch = false;

        hinaLink = null;

        window_status.registerEntityModifier(new MoveYModifier(0.3f, 5f, -window_status.getHeight(), bs.getIML_vis_false(), EaseSineOut.getInstance()));

        bs.ma.ADmob_stop();
    }

    // タッチイベント
    public boolean myTouchEvent(TouchEvent touchEvent) {

        // Handles a touch only while canTouch is set. A press calls checkTouch on the buttons, and
        // a release or cancel uses checkRelease to decide, so actions fire on release. It returns
        // true only when the close button is released and false on every other path.
        boolean res = false;

        if (canTouch) {

            if (touchEvent.getAction() == TouchEvent.ACTION_DOWN) {

                // All six tabs are checked on every press, whatever the phase.
                for (int i = 0; i<bts_mains.length; i++)
                    bts_mains[i].checkTouch(window_status);
                if (phase == PHASE.STATUS) {

                    // The tweet button is live under the same condition that makes it visible in
                    // updateView: a non-top-team character on the player's side.
                    if (!isTopTeam) {
                        if (isPlayerSide) bt_tweet.checkTouch(window_status);
                    }

                } else if (phase == PHASE.TALENT) {

                    // A press on a visible row selects it. setTalentDetail runs first so the
                    // detail appears, then updateTalents recolours the rows. Only the first row
                    // hit counts.
                    if (hinaLink.getTalent().size() > 0) {
                        for (int i = 0; i < text_talentSpell.length; i++) {
                            if (text_talentSpell[i].isVisible() && Col.hitcheck_parent(bs, text_talentSpell[i], window_status)) {
                                selnum = i;
                                bs.gd.pse(SOUNDS.PRESS);

                                setTalentDetail();
                                updateTalents();
                                break;
                            }
                        }
                    }
                    cur_status_L.checkTouch(window_status);
                    cur_status_R.checkTouch(window_status);

                } else if (phase == PHASE.SPELL) {

                    if (hinaLink.getSpell().size() > 0) {
                        for (int i = 0; i < text_talentSpell.length; i++) {
                            if (text_talentSpell[i].isVisible() && Col.hitcheck_parent(bs, text_talentSpell[i], window_status)) {
                                selnum = i;
                                bs.gd.pse(SOUNDS.PRESS);

                                setSpellDetail();
                                updateSpells();
                                break;
                            }
                        }
                    }
                    cur_status_L.checkTouch(window_status);
                    cur_status_R.checkTouch(window_status);

                } else if (phase == PHASE.STRATEGY) {

                    cur_strategy_L.checkTouch(window_status);
                    cur_strategy_R.checkTouch(window_status);

                }
            } else if (touchEvent.getAction() == TouchEvent.ACTION_CANCEL ||
                    touchEvent.getAction() == TouchEvent.ACTION_UP) {

                // Tab buttons are tested in order and at most one fires. Each one sets phase
                // before updateView, which depends on it.
                if (bts_mains[0].checkRelease(window_status)) {
                    phase = PHASE.STATUS;
                    bs.gd.pse(SOUNDS.PRESS);
                    updateView();
                } else if (bts_mains[1].checkRelease(window_status)) {
                    phase = PHASE.SKILL;
                    bs.gd.pse(SOUNDS.PRESS);
                    updateView();
                } else if (bts_mains[2].checkRelease(window_status)) {
                    phase = PHASE.TALENT;
                    bs.gd.pse(SOUNDS.PRESS);
                    updateView();
                } else if (bts_mains[3].checkRelease(window_status)) {
                    phase = PHASE.SPELL;
                    bs.gd.pse(SOUNDS.PRESS);
                    updateView();
                } else if (bts_mains[4].checkRelease(window_status)) {
                    phase = PHASE.STRATEGY;
                    bs.gd.pse(SOUNDS.PRESS);
                    updateView();
                } else if (bts_mains[5].checkRelease(window_status)) {
                    bs.gd.pse(SOUNDS.CANCEL);
                    close();
                    // Returning here skips the page handling below and the reset of bs.lastbt.
                    return true;
                }

                // These checks use the phase as it stands after any tab change above.
                if (phase == PHASE.STATUS) {
                    if (bt_tweet.checkRelease(window_status)) {
                        bs.gd.pse(SOUNDS.DECIDE);

                        String s = hinaLink.getHinaName() + "の" + hinaLink.getName() + "を育成しています。";
                        int sav = 0;
                        // Averages the eight stat ranks with integer division. Ranks summing to 19
                        // give 2 and the third message, and any average of 5 or more uses the last
                        // message.
                        for (int i=0; i<8; i++) {
                            sav += StatusExperienceClass.getRank(hinaLink.getStatusExp(ENUM_STATUS.values()[i]));
                        }
                        sav /= 8;

                        if (sav == 0) s = s + "まだまだ素人です。";
                        else if (sav == 1) s = s + "やや戦えるようになってきました。";
                        else if (sav == 2) s = s + "まぁまぁの実力です。";
                        else if (sav == 3) s = s + "なかなか育ってきています。";
                        else if (sav == 4) s = s + "かなり強力に育っています。";
                        else s = s + "化け物のような強さに育っています。";

                        // The summary gets a fixed second line before it is passed to
                        // bs.sendTweet.
                        s = s + "\n雛ちゃんファクトリーBR https://short.example/app　#雛ちゃんファクトリーBR";

                        bs.sendTweet(s);
                    }
                } else if (phase == PHASE.TALENT) {

                    if (cur_status_L.checkRelease(window_status)) {
                        // Page moves are clamped between 0 and getPageMaxTalent. The selection is
                        // cleared, so updateTalents hides the detail.
                        page--; if (page < 0) page = 0;
                        selnum = -1;
                        updateTalents();
                        bs.gd.pse(SOUNDS.CUR);
                    } else if (cur_status_R.checkRelease(window_status)) {
                        page++; if (page > getPageMaxTalent()) page = getPageMaxTalent();
                        selnum = -1;
                        updateTalents();
                        bs.gd.pse(SOUNDS.CUR);
                    }


                } else if (phase == PHASE.SPELL) {

                    if (cur_status_L.checkRelease(window_status)) {
                        // Same clamping and selection reset as on the talent page, bounded by
                        // getPageMaxSpell.
                        page--; if (page < 0) page = 0;
                        selnum = -1;
                        updateSpells();
                        bs.gd.pse(SOUNDS.CUR);
                    } else if (cur_status_R.checkRelease(window_status)) {
                        page++; if (page > getPageMaxSpell()) page = getPageMaxSpell();
                        selnum = -1;
                        updateSpells();
                        bs.gd.pse(SOUNDS.CUR);
                    }

                } else if (phase == PHASE.STRATEGY) {

                    if (cur_strategy_L.checkRelease(window_status)) {
                        int gai = hinaLink.getAI().ordinal();
                        // Stepping left from the first strategy wraps to the last one, and
                        // stepping right below wraps back to 0. This cycles through every
                        // ENUM_HINAINAME value.
                        gai--; if (gai < 0) gai = ENUM_HINAINAME.values().length -1;
                        // setAI stores the new strategy, and updateStrategy then refreshes its
                        // name and detail.
                        hinaLink.setAI(ENUM_HINAINAME.values()[gai], true);
                        updateStrategy();
                        bs.gd.pse(SOUNDS.CUR);
                    } else if (cur_strategy_R.checkRelease(window_status)) {
                        int gai = hinaLink.getAI().ordinal();
                        gai++; if (gai >= ENUM_HINAINAME.values().length) gai = 0;
                        hinaLink.setAI(ENUM_HINAINAME.values()[gai], true);
                        updateStrategy();
                        bs.gd.pse(SOUNDS.CUR);
                    }

                }

                // Cleared after every release or cancel that does not close the window.
                bs.lastbt = null;

            }
        }

        return res;
    }

    /**
     * Maps mood values 0 to 4 to a word. Any other value, negative ones included, gets the same
     * word as 4.
     */
    private String getYaruki(int n) {
        return n == 0 ? "最低" :
                n == 1 ? "低い" :
                n == 2 ? "普通" :
                n == 3 ? "高い" : "最高";
    }

    /**
     * Shows the strategy name centred on x 520 at y 150 and its info centred on x 520 at y 250.
     * Both are re-centred on each call because their widths follow the text.
     */
    private void updateStrategy() {
        text_nowStrategy_name.setText(hinaLink.getAI().getName());
        text_nowStrategy_name.setPosition(520 - text_nowStrategy_name.getWidth()/2, 150);
        text_nowStrategy_detail.setText(hinaLink.getAI().getInfo());
        text_nowStrategy_detail.setPosition(520-text_nowStrategy_detail.getWidth()/2, 250);
    }

    /**
     * One portrait per hina number. The sprite is loaded from the hina_ texture queued in the
     * constructor, mirrored, placed at (30, 30) below the icons and hidden until set reveals it.
     * It attaches to window_status, so it can only be created after prepare has made that window.
     */
    private class FACES {
        public Sprite sp;

        public int mynum;

        public FACES(int num) {

            sp = bs.getSprite("hina_" + num);
            sp.setFlippedHorizontal(true);
            sp.setPosition(30, 30);
            sp.setVisible(false);
            sp.setZIndex(0);
            window_status.attachChild(sp);

            this.mynum = num;
        }
    }

}
