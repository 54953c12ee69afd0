/*
 * Stores and reads the game's save data in the private SharedPreferences file "SPRDATA" through
 * one cached instance. The preferences and their single editor sit in static fields, so every save
 * or delete method queues edits on the same editor, and any later apply or commit writes them all.
 * Load methods copy stored values into a PlayerData, mostly through setters called with false,
 * using fixed keys, indexed keys such as "trainingLevel_3", and a default for each missing key.
 * load_all reads the system settings first, then the ad counter, the base flag, game progress,
 * events, manager, won teams, camp members, top team and starting members.
 */
package miroTo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import isy.hina.factorybr.mld.ENUM_HINAINAME;
import isy.hina.factorybr.mld.ENUM_MANAGER;
import isy.hina.factorybr.mld.ENUM_MAP;
import isy.hina.factorybr.mld.ENUM_STATUS;
import isy.hina.factorybr.mld.ENUM_TRAINING;
import isy.hina.factorybr.mld.GameData;
import isy.hina.factorybr.mld.HinaData;
import isy.hina.factorybr.mld.PlayerData;

import java.util.HashSet;

//共用部
//クラスのインスタンスが一個しか作れない。
public class SPUtil {
    /**
     * Built on the first getInstance call; later calls return it whatever context they pass, until
     * forgetInstance clears it.
     */
    private static SPUtil instance=null;
    private static SharedPreferences settings;
    /**
     * Obtained once per construction and shared by all writers; removals queued by detWonTeam,
     * which does not apply, reach the file with whichever apply or commit runs next.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Synchronized, so two threads calling at the same moment cannot each build an instance and
     * overwrite the static fields.
     */
    public static synchronized SPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtil(context);
        }
        return instance;
    }
    /** Forgets the instance, so the next getInstance opens the file of the context it is given. */
    public static synchronized void forgetInstance() {
        instance = null;
    }
    private SPUtil(Context context){
        // A new instance replaces both static fields, so after forgetInstance every method works
        // on the file of the new context.
        settings = context.getSharedPreferences("SPRDATA", Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    public void save_common(Object value,String key){
        // The check compares the exact runtime class, so only boxed Integer, Float, Boolean, Long
        // and String are stored; anything else, such as a Double or a Set, is only logged.
        if (value.getClass() == Integer.class) {editor.putInt(key, (Integer)value);}
        else if (value.getClass() == Float.class) {editor.putFloat(key, (Float)value);}
        else if (value.getClass() == Boolean.class) {editor.putBoolean(key, (Boolean)value);}
        else if (value.getClass() == Long.class) {editor.putLong(key, (Long) value);
        }
        else if (value.getClass() == String.class) {
            editor.putString(key, (String)value);
        }else {
            Log.d("ae", "/////ERROR!!!//////\n" + "Cant save this type:" + value.getClass());
        }
        // apply runs even when nothing was queued, and also writes edits left pending on the
        // shared editor by other methods.
        editor.apply();
    }

    /**
     * Writes only the intAD counter, which save_intadc commits synchronously.
     */
    public void save_all(PlayerData playerData){
        save_intadc(playerData);
    }
    public void load_all(PlayerData playerData){
        load_system(playerData);
        load_intadc(playerData);//广告用
        load_base(playerData);//ゲーム持続用
        load_game(playerData);//进度记录用
        load_EventReserve(playerData);
        load_manager(playerData);
        load_WonTeamName(playerData);
        load_campHina(playerData);
        load_topteam(playerData);
        load_StartingMember(playerData);
    }

    public void checkAll(){
        Log.d("ae","sps:"+settings.getAll().size());
        for(String key : settings.getAll().keySet()) {
            Log.d("ae", key + " => " + settings.getAll().get(key));
        }
    }

public void load_base(PlayerData playerData){
    String s;
    s = "isOpeningEnd";
    playerData.isOpeningEnd = settings.getBoolean(s, false);

}
    int dummy=0;

    private void load_game(PlayerData playerData ){
        String s;
        s = "playerName"; playerData.setPlayerName(settings.getString(s, "ぷれいや"),false);
        s = "teamName"; playerData.setTeamName(settings.getString(s, "雛ちゃんズ"),false);
        s = "Camping"; playerData.setCamping(settings.getBoolean(s, false),false);
        // The stored int is an ordinal into ENUM_MAP.values(); a stored 7 with fewer than 8
        // constants throws ArrayIndexOutOfBoundsException.
        s = "selMap"; playerData.setSelMap(ENUM_MAP.values()[ settings.getInt(s, 0)],false);
        //お金どか
        s = "money"; playerData.setMoney(settings.getInt(s, playerData.getFirstMoney()),false);
        s = "nitoriCoin"; playerData.setNitoriCoin(settings.getInt(s, 0),false);

        //週
        s = "week"; playerData.setWeek(settings.getInt(s, 0),false);
        //合宿に参加出来る残り回数
        s = "count_canTraining"; playerData.setCount_canTraining(settings.getInt(s, 10),false);
        //にとりが来なくなる日数
        s = "dontComeNitori"; playerData.setDontComeNitori(settings.getInt(s, 0),false);
        //今持っているにとポイントで報酬を獲得した数
        s = "rewardTimes"; playerData.setRewardTimes(settings.getInt(s, 0),false);
        //訓練レベル
        for(int i=0;i< ENUM_TRAINING.values().length;i++ ) {
            // Keys follow ordinal order, so the third training constant reads "trainingLevel_2";
            // reordering ENUM_TRAINING would attach saved levels to other trainings.
            s = "trainingLevel_" + i; playerData.setTrainingLevel(ENUM_TRAINING.values()[i], settings.getInt(s, 0),false);
        }
        //合宿の対戦相手の記録
        s = "vsMap_Camp";playerData.setVsMap_Camp(settings.getInt(s, 0),false);
        s = "vsTeamNum_Camp";playerData.setVsTeamNum_Camp(settings.getInt(s, 0),false);
        //Topの練習試合の対戦相手
        s = "vsMap_Top_Practice";playerData.setVsMap_Top_Practice(settings.getInt(s, 0),false);
        s = "vsTeamNum_Top_Practice";playerData.setVsTeamNum_Top_Practice(settings.getInt(s, 0),false);
        //Top大会戦の対戦相手
        s = "vsMap_Top_Tournament";playerData.setVsMap_Top_Tournament(settings.getInt(s, 0),false);
        s = "vsTeamNum_Top_Tournament";playerData.setVsTeamNum_Top_Tournament(settings.getInt(s, 0),false);

        //マップごとの試合進行度
        for(int i=0;i< ENUM_MAP.values().length;i++) {
            // One progress key per map ordinal, from "matchProgress_0" up to one less than the
            // number of ENUM_MAP constants.
            s = "matchProgress_" + i; playerData.setMatchProgress(i, settings.getInt(s, 0),false);
        }
        //合宿指導中のhinaNum
        s = "trainingHinaNum"; playerData.setTrainingHinaNum(settings.getInt(s, -1),false);
        //イベント終了後シーン
        s = "eventAfterSceneNum"; playerData.setEventAfterSceneNum(PlayerData.EVENTAFETSCENE.values()[ settings.getInt(s, 0)],false);
        // Defaults to -1 when no place is stored.
        s = "backToCampPlace"; playerData.setBackToCampPlace(settings.getInt(s, -1),false);
        //合宿のプレイ回数
        s = "campPlayTimes"; playerData.setCampPlayTimes(settings.getInt(s, 0),false);
        s = "onesKega"; playerData.setOnesKega(settings.getBoolean(s, false),false);//怪我したお
        //現在進行系のバトル計
        s = "fighting"; playerData.setFighting(settings.getBoolean(s, false),false);
        s = "shutWin"; playerData.setShutWin(settings.getBoolean(s, false),false);
        s = "fightingOnTournament"; playerData.setFightingOnTournament(settings.getBoolean(s, false),false);
        // Also an ordinal, here into PlayerData.THISBATTLE.values(), with the same out-of-range
        // failure as selMap.
        s = "thisbattle"; playerData.setThisbattle(PlayerData.THISBATTLE.values()[settings.getInt(s, 0)],false);
        //持っている機具
        for(int i=0;i< playerData.getItemHaveMax();i++) {
            // Slots run from 0 to getItemHaveMax()-1; empty slots are skipped, so gaps are allowed
            // and the remaining items reach setHaveitems in slot order.
            s = "haveitems_"+i;
            String item=settings.getString(s, "");
            if(!item.isEmpty()) playerData.setHaveitems(item,false);
        }
        //大会戦に出ているメンバー数
        s="joinedMemberNum";playerData.setJoinedMemberNum(settings.getInt(s,0),false);
    }


//---------------------------------------
//-----------------------------------------
//それぞれの状態を返す系
public boolean get_load_useHint(){
    // Reads the same "useReward" key that load_system copies into playerData.useReward, defaulting
    // to false.
    String s;
    s = "useReward";
    return settings.getBoolean(s, false);
}


public void load_selEX(GameData gameData) {
}

public void load_system(PlayerData playerData){
    String s;
    // Defaults are SE volume 3 and BGM volume 2; firsttime defaults to true while onGame and
    // useReward default to false.
    s = "vol_se"; playerData.vol_se = settings.getInt(s, 3);
    s = "vol_bgm";playerData.vol_bgm=settings.getInt(s, 2);
    s = "onGame";playerData.onGame=settings.getBoolean(s, false);
    s = "firsttime";playerData.firsttime=settings.getBoolean(s, true);
    s = "useReward";playerData.useReward=settings.getBoolean(s, false);
    // load_systemPlus is public as well, so these four settings can also be read on their own.
    load_systemPlus(playerData);
}
    public void load_systemPlus(PlayerData playerData){
        String s;
        s = "fastLoad"; playerData.fastLoad = settings.getBoolean(s, false);
        s = "talkspd"; playerData.talkspd = settings.getInt(s, 0);
        s = "presstime"; playerData.presstime = settings.getInt(s, 2);
        s = "playArea"; playerData.playArea = settings.getInt(s, 0);
    }

public void save_intadc(PlayerData playerData){
    String s;
    // commit writes synchronously, unlike the apply used elsewhere, and also writes any other
    // edits pending on the shared editor.
    s = "intAD"; editor.putInt(s, playerData.intAD);editor.commit();
}
public void load_intadc(PlayerData playerData){
    String s;
    s = "intAD";playerData.intAD=settings.getInt(s, 0);
}


    public void load() {
    }

    public void reset(){
        // Clears every key in SPRDATA, including edits still pending on the editor, and commits
        // synchronously.
        editor.clear().commit();
    }

    public void detEventres(){
        // Queues removal of 20 event names and 5 hina entries for each, 120 keys in all, whether
        // or not they exist.
        for(int i=0;i<20;i++) {
            editor.remove("eventReserve_" + i);
            for(int k=0;k<5;k++) {
                editor.remove("eventhina_" + i+"_"+k);
            }
        }
        editor.apply();
    }

    public void load_EventReserve(PlayerData playerData){
        for(int i=0;i<20;i++) {
            // All 20 slots are read and an empty name only skips its slot, so a gap does not stop
            // later slots from loading.
            String ename= settings.getString("eventReserve_" + i, "");
            Print.print("EVLOAD:"+ename);
            if(!ename.isEmpty()) {
                int[] ehinas=new int[5];
                for(int k=0;k<5;k++) {
                    // A missing entry defaults to its position k, so a slot with no stored hinas
                    // yields {0,1,2,3,4}.
                    ehinas[k]=settings.getInt("eventhina_" + i + "_" + k, k);
                }
                playerData.loadEvents(ename,ehinas);
            }
        }
    }
    public void save_EventReserve(PlayerData playerData){
        // Clearing first drops slots from a longer earlier list: saving 3 events after 5 leaves
        // slots 3 and 4 removed.
        detEventres();
        for(int i=0;i<playerData.getEvents().size();i++) {
            editor.putString("eventReserve_" + i, playerData.getEvents().get(i).getEventReserve());
            for(int k=0;k<5;k++) {
                // Each event's getEventhina() must hold at least 5 entries, or the index k throws.
                editor.putInt("eventhina_" + i+"_"+k, playerData.getEvents().get(i).getEventhina()[k]);
            }
        }
        editor.apply();
    }

    public void load_manager(PlayerData playerData){
        String s;
        s = "manager"; playerData.setManager(ENUM_MANAGER.values()[settings.getInt(s,0)],false);
        for(int i=0;i<ENUM_MANAGER.values().length;++i){
            // Cleared counts are keyed by each manager's getCode(), not its ordinal, while the
            // chosen manager above is stored as an ordinal.
            s = "managerClearedCount_"+ENUM_MANAGER.values()[i].getCode();
            playerData.setManagerClearedCount(ENUM_MANAGER.values()[i],settings.getInt(s, 0),false);

        }
    }
    public void detWonTeam(){
        String s;
        s = "wonTeamName";editor.remove(s);
    }
    public void save_WonTeamName(PlayerData playerData){
        String s;
        s = "wonTeamName";editor.putStringSet(s,playerData.getWonTeamName());editor.apply();
    }
    public void load_WonTeamName(PlayerData playerData){
        String s;
        s = "wonTeamName";
        // A missing key yields a new empty HashSet, so loadWonTeamName gets an empty set instead
        // of null.
        playerData.loadWonTeamName(settings.getStringSet(s, new HashSet<String>()));
    }

    private void load_campHina(PlayerData playerData){
        String s;
        String base="hinadata_camp_";
        //データ読み込み
        for(int i=0;i<5;++i){
        // Keys are the base, the slot, an underscore and the field, e.g. slot 2 reads
        // "hinadata_camp_2_yaruki".
        s=base+i+"_";
            // The HinaData comes from playerData and is filled in place, so slots 0 to 4 must
            // already exist.
            HinaData thd= playerData.getHina_camps(i);
            thd.setHinaName(settings.getString(s+"HinaName", ""),false);
            thd.setName(settings.getString(s+"name", ""),false);
            for(int k=0;k<ENUM_STATUS.values().length;k++) {
                thd.setStatusExp(ENUM_STATUS.values()[k],settings.getInt(s+"statusExp_" + k, 0),false);
                thd.setPassStatusExp(ENUM_STATUS.values()[k],settings.getInt(s+"passStatusExp_" + k, 0),false);
            }
            thd.setYaruki(settings.getInt(s+"yaruki", 2),false);
            thd.setKega(settings.getBoolean(s+"kega", false),false);
            // Defaults to 30 when nothing is stored.
            thd.setKegaHealPer(settings.getInt(s+"kegaHealPer", 30),false);
            thd.setTrainingTime(settings.getInt(s+"trainingTime",0),false);
            thd.setXY(settings.getInt(s+"X",0),settings.getInt(s+"Y",0),false);
            thd.setOnField(settings.getBoolean(s+"onField",false),false);
            thd.setAI(ENUM_HINAINAME.values()[settings.getInt(s+"AI",0)],false);
            thd.setClever(settings.getInt(s+"Clever",0),false);
            thd.setDopinged(settings.getBoolean(s+"dopinged",false),false);
            // Up to 20 talents and 20 spells are read per member; empty entries are skipped, so
            // gaps are allowed.
            for (int k=0; k<20; ++k) {
                String talent=settings.getString(s + "talent_"+k, "");
                if(!talent.isEmpty()) thd.setTalent(talent,false);
            }
            for (int k=0; k<20; ++k) {
                String spell=settings.getString(s + "spell_"+k, "");
                if(!spell.isEmpty())thd.setSpell(spell,false);
            }
        }
    }


    private void load_topteam(PlayerData playerData){
        String s;
        String base="hinadata_top_";
        //データ読み込み
        for(int i=0;i<20;++i){
            s=base+i+"_";
            // The array from getHina_topteam() must hold at least 20 entries; unlike camp members,
            // no passStatusExp, yaruki, kega, kegaHealPer or trainingTime is read.
            HinaData thd= playerData.getHina_topteam()[i];
            thd.setHinaName(settings.getString(s+"HinaName", ""),false);
            thd.setName(settings.getString(s+"name", ""),false);
            for(int k=0;k<ENUM_STATUS.values().length;k++) {
                thd.setStatusExp(ENUM_STATUS.values()[k],settings.getInt(s+"statusExp_" + k, 0),false);
            }
            thd.setXY(settings.getInt(s+"X",0),settings.getInt(s+"Y",0),false);
            thd.setOnField(settings.getBoolean(s+"onField",false),false);
            thd.setAI(ENUM_HINAINAME.values()[settings.getInt(s+"AI",0)],false);
            thd.setClever(settings.getInt(s+"Clever",0),false);
            thd.setDopinged(settings.getBoolean(s+"dopinged",false),false);
            // Top team members read up to 30 talents and 30 spells each, not 20.
            for (int k=0; k<30; ++k) {
                String talent=settings.getString(s + "talent_"+k, "");
                if(!talent.isEmpty()) thd.setTalent(talent,false);
            }
            for (int k=0; k<30; ++k) {
                String spell=settings.getString(s + "spell_"+k, "");
                if(!spell.isEmpty())thd.setSpell(spell,false);
            }
        }
    }

    public void load_StartingMember(PlayerData playerData){
        String s;
        for(int i=0;i<5;i++){
            s="startingMemberName_"+i;
            String sm=settings.getString(s,"");
            // Reading stops at the first empty name, so with names in slots 0, 1 and 3 only the
            // first two are added.
            if(sm.isEmpty())break;
            // At most 5 names are added to the list returned by getStartingMemberName.
            playerData.getStartingMemberName().add(sm);
        }
    }

}
