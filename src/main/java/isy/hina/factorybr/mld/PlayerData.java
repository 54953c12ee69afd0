/*
 * Holds the player's save state in memory and writes most changes through SPUtil.save_common under
 * fixed string keys, which a loader must read back under the same names. Most setters take an
 * isSave flag, so load code can restore a value without writing it back; the plus, minus and clear
 * helpers save every time. The five camp members and the twenty top-team slots are created once in
 * the constructor and reused, and a slot counts as filled only when its isExist is true.
 * campRestart resets and saves the camp fields, campEnd closes a camp and bumps its counters, and
 * the option fields at the end are turned into labels and timings by small lookup getters.
 */
package isy.hina.factorybr.mld;

import miroTo.MultiSceneActivity;
import miroTo.Print;
import miroTo.SPUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class PlayerData{
	
	/*ゲーム*/
	public boolean onGame;			//ゲーム起動チェック
	public boolean firsttime;		//一度目のゲーム起動
	public boolean isData;			//データ存在するか
	public boolean useReward;
	public boolean fastLoad;		//ファストロード
	public int intAD;
	
	private String playerName;
	private String teamName;
	private ENUM_MANAGER manager;	/*マネージャー*/
	
	/**
	 * Increased by one on each campEnd through plusCampPlayTimes.
	 */
	private int campPlayTimes;
	private int joinedMemberNum;
	
	/*ステージ*/
	private ENUM_MAP selMap;					/*選択されたステージ*/
	/**
	 * One entry per ENUM_MAP value, indexed by the map's ordinal and saved under
	 * "matchProgress_<index>".
	 */
	private int[] matchProgress;				/*ステージ進行状況*/
	/**
	 * Final and set to 2000 in the constructor; both the constructor and campRestart put money
	 * back to this value.
	 */
	private final int firstMoney;				/*最初のお金*/
	/**
	 * plusMoney and minusMoney keep this within 0 to 99999, while setMoney stores the given value
	 * as is.
	 */
	private int money;
	/**
	 * Holds at most five names through setStartingMemberName; list order is slot order for
	 * setHina_TopsStamemLink and save_StartingMember.
	 */
	private ArrayList<String> startingMemberName;
	/**
	 * Eight levels indexed by ENUM_TRAINING ordinal; isCanLvupTrainingExist treats any level below
	 * 2 as still raisable.
	 */
	private int[] trainingLevel;
	/**
	 * Saved as a whole list by SPUtil.save_EventReserve each time an event is added or the list is
	 * cleared.
	 */
	private ArrayList<EventReserve> events;			/*発生確定イベント*/
	private ArrayList<String> haveitems;		/*キャンプ中保持アイテム*/
	private boolean onesKega;			/*けがフラグ*/
	private int rewardTimes;
	
	/*にとり*/
	private int dontComeNitori;		/*にとり来てない回数カウント*/
	/**
	 * Kept within 0 to 5 by plusNitoriCoin and minusNitoriCoin.
	 */
	private int nitoriCoin;			/*ニトコイン*/
	
	/*トップチームデータ*/
	private HinaData[] hina_topteam;			/*保存用*/
	/**
	 * A set, so adding a name that is already there leaves it unchanged.
	 */
	private Set<String> wonTeamName;			/*勝利したチーム名*/
	
	/*キャンプ*/
	private boolean Camping;			/*キャンプ中*/
	/**
	 * Five slots, built with the camp flag true and their slot index.
	 */
	private HinaData[] hina_camps;				/*キャンプ参加ひな*/
	private int week;						/*week*/
	/**
	 * Put back to 10 by plusWeek and campRestart; isCanTraining is true only while this is above
	 * 0.
	 */
	private int count_canTraining;			/*trainingの残り回数*/


	/*試合関連*/
	private boolean fighting;						/*試合実行中*/
	private boolean shutWin;							/*シャットアウト有効*/
	private boolean fightingOnTournament;			/*Tournament中*/
	private THISBATTLE thisbattle;
	
	/**
	 * Set to 18 in the constructor; it caps haveitems and fixes how many "haveitems_<i>" keys are
	 * written.
	 */
	private final int ItemHaveMax;					/*最大所有アイテム数*/
	private EVENTAFETSCENE eventAfterSceneNum;		/*イベント後に移るシーン*/
	private int backToCampPlace;
	private int trainingHinaNum;
	/**
	 * Null from the constructor until setVsMap_Camp runs, so getVsMap_Camp can return null before
	 * then.
	 */
	private ENUM_MAP vsMap_Camp;					/*キャンプ中対戦チームステージ*/
	private int vsTeamNum_Camp;					/*キャンプ中対戦のチーム*/
	
	private ENUM_MAP vsMap_Top_Practice;					/*練習試合中対戦チームステージ*/
	private int vsTeamNum_Top_Practice;					/*練習試合中対戦のチーム*/

	private ENUM_MAP vsMap_Top_Tournament;					/*トーナメント中対戦チームステージ*/
	private int vsTeamNum_Top_Tournament;					/*トーナメント中対戦のチーム*/
	
	/*mld用*/
	public int vol_se;		/*0.1.2.3*/
	public int vol_bgm;
	public int talkspd;		/*0,1,2*/
	public boolean isOpeningEnd;
	public int presstime;		/*0,1,2,3*/
	public int playArea;	/*0,1,2*/
	
	/**
	 * Rebuilt by setHina_TopsStamemLink; matched entries are the same objects held in
	 * hina_topteam, so a change through one array shows in the other.
	 */
	private HinaData[] hina_TopsStamemLink;			/*トップチームのスタメン参照*/

	public String getPlayerName(){
		return playerName;
	}
	/**
	 * With isSave false only the field changes; the setters below follow the same pattern, which
	 * lets saved values be restored without writing them back.
	 */
	public void setPlayerName(String name, boolean isSave) {
		this.playerName = name;
		if(isSave)SPUtil.getInstance(malink).save_common(playerName, "playerName");
	}
	public String getTeamName(){
		return teamName;
	}
	public void setTeamName(String team, boolean isSave) {
		this.teamName = team;
		if(isSave)SPUtil.getInstance(malink).save_common(teamName, "teamName");
	}
	public ENUM_MANAGER getManager(){
		return manager;
	}
	public void setManager(ENUM_MANAGER manager, boolean isSave) {
		this.manager = manager;
		// The manager is stored by ordinal, so reordering ENUM_MANAGER changes what older saves
		// mean; selMap, thisbattle, eventAfterSceneNum and the vs maps are stored the same way.
		if(isSave)SPUtil.getInstance(malink).save_common(manager.ordinal(), "manager");
	}
	
	
	private MultiSceneActivity malink;
	/**
	 * Sets every default; managerClearedCount is created here although it is declared further
	 * down, and money is read from getFirstMoney only after firstMoney is assigned.
	 */
	public PlayerData(MultiSceneActivity mal){
		firstMoney = 2000;				/*最初のお金*/
		trainingLevel = new int[8];
		
		ItemHaveMax = 18;
		matchProgress = new int[ENUM_MAP.values().length];
		managerClearedCount = new int[ENUM_MANAGER.values().length];
		malink = mal;
		vol_se = 3;			/*0.1.2.3*/
		vol_bgm = 2;
		talkspd = 0;		/*0,1,2*/
		isOpeningEnd = false;
		intAD = 0;
		onGame = false;
		firsttime = true;
		isData = false;
		useReward = false;
		fastLoad = false;
		presstime = 2;
		playArea = 0;
		playerName = "ぷれいや";
		teamName = "雛ちゃんズ";
		
		hina_camps = new HinaData[5];
		for(int i = 0; i < hina_camps.length; i++){
			// Every slot gets an object even while empty, so loops over these arrays call isExist
			// instead of checking for null.
			hina_camps[i] = new HinaData(mal, true, i);
		}
		hina_topteam = new HinaData[20];
		for(int i = 0; i < hina_topteam.length; i++){
			hina_topteam[i] = new HinaData(mal, false, i);
		}
		startingMemberName = new ArrayList<String>();
		manager = ENUM_MANAGER.SUIKA;
		week = 0;
		count_canTraining = 10;
		selMap = ENUM_MAP.MORI;
		Camping =  false;
		fighting = false;
		shutWin = false;
		fightingOnTournament = false;
		thisbattle = THISBATTLE.CAMP;
		campPlayTimes = 0;
		money = getFirstMoney();

		nitoriCoin = 0;
		for(int i = 0; i < trainingLevel.length; i++){
			trainingLevel[i] = 0;
		}
		haveitems = new ArrayList<String>();
		eventAfterSceneNum = EVENTAFETSCENE.CAMP;
		backToCampPlace = -1;
		events = new ArrayList<EventReserve>();
		trainingHinaNum = -1;
		// The five entries stay null until setHina_TopsStamemLink fills them.
		hina_TopsStamemLink = new HinaData[5];
		for(int i = 0; i < matchProgress.length; i++){
			matchProgress[i] = 0;
		}
		vsMap_Camp = null;
		vsTeamNum_Camp = 0;
		
		vsMap_Top_Practice = null;
		vsTeamNum_Top_Practice = 0;
		vsMap_Top_Tournament = null;
		vsTeamNum_Top_Tournament = 0;
		dontComeNitori = 0;
		
		wonTeamName = new HashSet<String>();
		rewardTimes = 0;
		for(int i = 0; i < managerClearedCount.length; i++){
			managerClearedCount[i] = 0;
		}
		joinedMemberNum = 0;
	}
	
	public HinaData[] getHina_camps(){
		return hina_camps;
	}
	public HinaData getHina_camps(int i){
		return hina_camps[i];
	}
	public HinaData[] getHina_topteam(){
		return hina_topteam;
	}
	/**
	 * Counts filled slots, not the array length; with three members among twenty slots it returns
	 * 3.
	 */
	public int getTopTeamNum(){
		int count = 0;
		for(int i = 0; i < hina_topteam.length; i++){
			if(hina_topteam[i].isExist())count++;
		}
		return count;
	}
	public HinaData[] getHina_TopsLink(){
		return hina_TopsStamemLink;
	}
	public ArrayList<String> getStartingMemberName(){
		return startingMemberName;
	}
	public void setStartingMemberName(String memname){
		// A sixth name is dropped without notice, and there is no duplicate check, so the same
		// name can be added twice.
		if(startingMemberName.size() < 5)startingMemberName.add(memname);
	}
	public void outStartingMemberName(String memname){
		// Removes only the first matching name, and later names move down one slot.
		startingMemberName.remove(memname);
	}
	public boolean isStartingMemberEmpty(){
		return startingMemberName.size() == 0;
	}
	public boolean isStartingMemberFull(){
		return startingMemberName.size() >= 5;
	}
	public boolean isStartingMemberOnExist(String memname){
		return startingMemberName.contains(memname);
	}
	/**
	 * Copies hd into the first empty slot instead of storing the object; when all twenty slots are
	 * filled, nothing happens. needSave makes the next save_TopTeam write that slot.
	 */
	public void inTopTeam(HinaData hd){
		for(int i = 0; i < hina_topteam.length; i++){
			if(!hina_topteam[i].isExist()){
				hina_topteam[i].copyHinaData(hd, false, false);
				hina_topteam[i].needSave = true;
				break;
			}
		}
	}
	/**
	 * Returns the first filled slot whose name matches, or null when none does.
	 */
	public HinaData getTopTeamOnes(String name){
		HinaData hd = null;
		for(int i = 0; i < hina_topteam.length; i++){
			if(hina_topteam[i].isExist() && hina_topteam[i].getName().equals(name)){
				hd = hina_topteam[i];
				break;
			}
		}
		return hd;
	}
	/**
	 * Fills all five entries with fresh placeholders, then points entry i at the top-team member
	 * named by startingMemberName i. For names [A, B] with A in slot 7, entry 0 becomes
	 * hina_topteam[7], entry 1 becomes B's slot, and entries 2 to 4 stay placeholders; a name with
	 * no match also keeps its placeholder.
	 */
	public void setHina_TopsStamemLink(){
		for(int i = 0; i < 5; i++){
			hina_TopsStamemLink[i] = new HinaData(malink, false, -1);		/*mynumberなしセーブなし*/
		}
		for(int i = 0; i < startingMemberName.size(); i++){
			for(int k = 0; k < hina_topteam.length; k++){
				if(hina_topteam[k].isExist() && startingMemberName.get(i).equals(hina_topteam[k].getName())){
					hina_TopsStamemLink[i] = hina_topteam[k];
					break;
				}
			}
		}
	}
	/**
	 * Writes all five keys and puts an empty string in unused ones, so names left from a longer
	 * list are overwritten; with three names, keys 3 and 4 get "".
	 */
	public void save_StartingMember(){
		for(int i = 0; i < 5; i++){
			if(i >= startingMemberName.size()){
				SPUtil.getInstance(malink).save_common("", "startingMemberName_" + i);
			}else{
				SPUtil.getInstance(malink).save_common(startingMemberName.get(i), "startingMemberName_" + i);	/*昇順*/
			}
		}
	}
	/**
	 * Only slots flagged needSave are written; setSaveMynumber(i) ties the record to its slot
	 * index, and clearing the flag stops a repeat call from saving the slot again.
	 */
	public void save_TopTeam(){
		for(int i = 0; i < hina_topteam.length; i++){
			if(hina_topteam[i].needSave){
				hina_topteam[i].setSaveMynumber(i);
				hina_topteam[i].setCampingHina(false);
				hina_topteam[i].saveBasicData();
				hina_topteam[i].needSave = false;
				Print.print("topsave");
			}
		}
	}

	public boolean isCamping() {
		return Camping;
	}
	public void setCamping(boolean camping, boolean isSave) {
		this.Camping = camping;
		if(isSave)SPUtil.getInstance(malink).save_common(Camping, "Camping");
	}

	public boolean isFighting() {
		return fighting;
	}
	public void setFighting(boolean fighting, boolean isSave) {
		this.fighting = fighting;
		if(isSave)SPUtil.getInstance(malink).save_common(fighting, "fighting");
	}
	
	public boolean isShutWin() {
		return shutWin;
	}
	public void setShutWin(boolean shutWin, boolean isSave) {
		this.shutWin = shutWin;
		if(isSave)SPUtil.getInstance(malink).save_common(shutWin, "shutWin");
	}
	
	public boolean isFightingOnTournament(){
		return fightingOnTournament;
	}
	public void setFightingOnTournament(boolean fot, boolean isSave){
		this.fightingOnTournament = fot;
		if(isSave)SPUtil.getInstance(malink).save_common(fightingOnTournament, "fightingOnTournament");
	}
	
	public int getCampPlayTimes(){
		return campPlayTimes;
	}
	public void setCampPlayTimes(int count, boolean isSave){
		this.campPlayTimes = count;
		if(isSave)SPUtil.getInstance(malink).save_common(campPlayTimes, "campPlayTimes");
	}
	public void plusCampPlayTimes(){
		this.campPlayTimes++;
		SPUtil.getInstance(malink).save_common(campPlayTimes, "campPlayTimes");
	}
	
	public int getMoney(){
		return money;
	}
	/**
	 * Clamps before saving; 99000 plus 2000 is stored as 99999.
	 */
	public void plusMoney(int plus){
		this.money += plus;
		moneyAdjust();
		SPUtil.getInstance(malink).save_common(money, "money");
	}
	public void minusMoney(int minus){
		// 500 minus 800 is clamped to 0.
		this.money -= minus;
		moneyAdjust();
		SPUtil.getInstance(malink).save_common(money, "money");
	}
	public void setMoney(int money, boolean isSave){
		this.money = money;
		if(isSave)SPUtil.getInstance(malink).save_common(money, "money");
	}
	private void moneyAdjust(){
		if(money > 99999)money = 99999;
		if(money < 0)money = 0;

	}
	public int getFirstMoney(){
		return firstMoney;
	}
	
	public int[] getTrainingLevel(){
		return trainingLevel;
	}
	
	public int getTrainingLevel(int i){
		return trainingLevel[i];
	}
	public int getTrainingLevel(ENUM_TRAINING training){
		// The array has eight entries, so an ENUM_TRAINING ordinal of 8 or more would be out of
		// range.
		return trainingLevel[training.ordinal()];
	}
	public void setTrainingLevel(ENUM_TRAINING training, int level, boolean isSave){
		this.trainingLevel[training.ordinal()] = level;
		if(isSave)SPUtil.getInstance(malink).save_common(trainingLevel[training.ordinal()], "trainingLevel_" + training.ordinal());
	}
	/**
	 * Returns true as soon as one level is below 2; when all eight are 2 or more, it returns
	 * false.
	 */
	public boolean isCanLvupTrainingExist(){
		boolean can = false;
		for(int i = 0; i < trainingLevel.length; i++){
			if(trainingLevel[i] < 2){
				can = true;
				break;
			}
		}
		return can;
	}
	
	public void setWeek(int week, boolean isSave){
		this.week = week;
		if(isSave)SPUtil.getInstance(malink).save_common(week, "week");
	}
	/**
	 * Starts a new week: the week count goes up, the reward count goes to 0, training chances go
	 * to 10 and each existing camp member's training time goes to 0, all saved.
	 */
	public void plusWeek(){
		this.week++;
		SPUtil.getInstance(malink).save_common(week, "week");
		setRewardTimes(0, true);
		setCount_canTraining(10, true);
		hinasTrainCountReset();
	}
	public int getWeek(){
		return week;
	}
	public void setCount_canTraining(int count, boolean isSave){
		this.count_canTraining = count;
		if(isSave)SPUtil.getInstance(malink).save_common(count_canTraining, "count_canTraining");
	}
	public void minusCount_canTraining(){
		// No lower bound here; isCanTraining reports false once the count reaches 0 or less.
		this.count_canTraining--;
		SPUtil.getInstance(malink).save_common(count_canTraining, "count_canTraining");
	}
	public int getCount_canTraining(){
		return count_canTraining;
	}
	public boolean isCanTraining(){
		return count_canTraining > 0;
	}
	
	public int getNitoriCoin(){
		return nitoriCoin;
	}
	public void plusNitoriCoin(int num){
		this.nitoriCoin += num;
		nitoriCoinAdjust();
		SPUtil.getInstance(malink).save_common(nitoriCoin, "nitoriCoin");
	}
	public void minusNitoriCoin(int num){
		this.nitoriCoin -= num;
		nitoriCoinAdjust();
		SPUtil.getInstance(malink).save_common(nitoriCoin, "nitoriCoin");
	}
	public void setNitoriCoin(int num, boolean isSave){
		this.nitoriCoin = num;
		// Only the upper cap of 5 applies here, so a negative value is stored as given.
		if(nitoriCoin > 5)nitoriCoin = 5;
		if(isSave)SPUtil.getInstance(malink).save_common(nitoriCoin, "nitoriCoin");
	}
	private void nitoriCoinAdjust(){
		if(nitoriCoin > 5)nitoriCoin = 5;
		if(nitoriCoin < 0)nitoriCoin = 0;

	}
	
	public ArrayList<String> getHaveitems(){
		return haveitems;
	}
	/**
	 * Appends rather than replaces, and only while fewer than 18 items are held; when saving, all
	 * 18 keys are rewritten and unused ones get "".
	 */
	public void setHaveitems(String name, boolean isSave){
		if(haveitems.size() < getItemHaveMax())haveitems.add(name);
		if(isSave){
			for(int i = 0; i < ItemHaveMax; i++){
				if(i >= haveitems.size()){
					SPUtil.getInstance(malink).save_common("", "haveitems_" + i);
				}else{
					SPUtil.getInstance(malink).save_common(haveitems.get(i), "haveitems_" + i);	/*昇順*/
				}
			}
		}
	}
	/**
	 * With isSave, all 18 item keys are blanked so a later load finds no items.
	 */
	public void clearHaveItems(boolean isSave){
		haveitems.clear();
		if(isSave){
			for(int i = 0; i < ItemHaveMax; i++){
				SPUtil.getInstance(malink).save_common("", "haveitems_" + i);
			}
		}
	}
	public void save_HaveItems(){
		for(int i = 0; i < ItemHaveMax; i++){
			if(i >= haveitems.size()){
				SPUtil.getInstance(malink).save_common("", "haveitems_" + i);
			}else{
				SPUtil.getInstance(malink).save_common(haveitems.get(i), "haveitems_" + i);	/*昇順*/
			}
		}
	}
	public int getItemHaveMax(){
		return ItemHaveMax;
	}
	public boolean canPlusItem(){
		return haveitems.size() < getItemHaveMax();
	}

	public THISBATTLE getThisbattle(){
		return thisbattle;
	}
	public void setThisbattle(THISBATTLE tb, boolean isSave){
		thisbattle = tb;
		if(isSave)SPUtil.getInstance(malink).save_common(thisbattle.ordinal(), "thisbattle");
	}
	public EVENTAFETSCENE getEventAfterSceneNum(){
		return eventAfterSceneNum;
	}
	public void setEventAfterSceneNum(EVENTAFETSCENE es, boolean isSave){
		eventAfterSceneNum = es;
		if(isSave)SPUtil.getInstance(malink).save_common(eventAfterSceneNum.ordinal(), "eventAfterSceneNum");
	}
	
	public int getBackToCampPlace(){
		return backToCampPlace;
	}
	public void setBackToCampPlace(int place, boolean isSave){
		backToCampPlace = place;
		if(isSave)SPUtil.getInstance(malink).save_common(backToCampPlace, "backToCampPlace");
	}
	
	public ArrayList<EventReserve> getEvents(){
		return events;
	}
	/**
	 * The new reserve gets a random order of the five camp indices with hina moved to the front,
	 * and then the whole list is saved.
	 */
	public void setEvents(String name, int hina, Random random){
		events.add(new EventReserve(name, hina, random));
		SPUtil.getInstance(malink).save_EventReserve(this);
	}
	/**
	 * Uses the fixed order 0 to 4 and saves the whole list.
	 */
	public void setEvents_Imporant(String name){
		events.add(new EventReserve(name));
		SPUtil.getInstance(malink).save_EventReserve(this);
	}
	/**
	 * Adds without saving, for restoring a list that is already stored.
	 */
	public void loadEvents(String name, int[] events){
		this.events.add(new EventReserve(name, events));
	}
	public void clearEvents(boolean isSave){
		// When the list is already empty, nothing is saved even if isSave is true.
		if(events.size() != 0){
			events.clear();
			if(isSave)SPUtil.getInstance(malink).save_EventReserve(this);
		}
	}
	
	
	public int getTrainingHinaNum(){
		return trainingHinaNum;
	}
	public void setTrainingHinaNum(int hinaNum, boolean isSave){
		this.trainingHinaNum = hinaNum;
		if(isSave)SPUtil.getInstance(malink).save_common(trainingHinaNum, "trainingHinaNum");
	}
	public void setSelMap(ENUM_MAP em, boolean isSave) {
		this.selMap = em;
		if(isSave)SPUtil.getInstance(malink).save_common(selMap.ordinal(), "selMap");
	}
	public ENUM_MAP getSelMap() {
		return selMap;
	}
	public int getMatchProgress(int i){
		return matchProgress[i];
	}
	public void setMatchProgress(int mapnumber, int progress, boolean isSave){
		matchProgress[mapnumber] = progress;
		if(isSave)SPUtil.getInstance(malink).save_common(matchProgress[mapnumber], "matchProgress" + "_" + mapnumber);
	}
	
	public ENUM_MAP getVsMap_Camp(){
		return vsMap_Camp;
	}
	/**
	 * mapnum is an ENUM_MAP ordinal; a value outside the enum's range throws instead of setting
	 * the field.
	 */
	public void setVsMap_Camp(int mapnum, boolean isSave){
		vsMap_Camp = ENUM_MAP.values()[mapnum];
		if(isSave)SPUtil.getInstance(malink).save_common(vsMap_Camp.ordinal(), "vsMap_Camp");
	}
	public int getVsTeamNum_Camp(){
		return vsTeamNum_Camp;
	}
	public void setVsTeamNum_Camp(int teamnumber, boolean isSave){
		vsTeamNum_Camp = teamnumber;
		if(isSave)SPUtil.getInstance(malink).save_common(vsTeamNum_Camp, "vsTeamNum_Camp");
	}
	
	public ENUM_MAP getVsMap_Top_Practice(){
		return vsMap_Top_Practice;
	}
	public void setVsMap_Top_Practice(int mapnum, boolean isSave){
		vsMap_Top_Practice = ENUM_MAP.values()[mapnum];
		if(isSave)SPUtil.getInstance(malink).save_common(vsMap_Top_Practice.ordinal(), "vsMap_Top_Practice");
	}
	public int getVsTeamNum_Top_Practice(){
		return vsTeamNum_Top_Practice;
	}
	public void setVsTeamNum_Top_Practice(int teamnumber, boolean isSave){
		vsTeamNum_Top_Practice = teamnumber;
		if(isSave)SPUtil.getInstance(malink).save_common(vsTeamNum_Top_Practice, "vsTeamNum_Top_Practice");
	}
	
	public ENUM_MAP getVsMap_Top_Tournament(){
		return vsMap_Top_Tournament;
	}
	public void setVsMap_Top_Tournament(int mapnum, boolean isSave){
		vsMap_Top_Tournament = ENUM_MAP.values()[mapnum];
		if(isSave)SPUtil.getInstance(malink).save_common(vsMap_Top_Tournament.ordinal(), "vsMap_Top_Tournament");
	}
	public int getVsTeamNum_Top_Tournament(){
		return vsTeamNum_Top_Tournament;
	}
	public void setVsTeamNum_Top_Tournament(int teamnumber, boolean isSave){
		vsTeamNum_Top_Tournament = teamnumber;
		if(isSave)SPUtil.getInstance(malink).save_common(vsTeamNum_Top_Tournament, "vsTeamNum_Top_Tournament");
	}
	
	public int getDontComeNitori(){
		return dontComeNitori;
	}
	public void plusDontComeNitori(){
		this.dontComeNitori++;
		SPUtil.getInstance(malink).save_common(dontComeNitori, "dontComeNitori");
	}
	public void setDontComeNitori(int time, boolean isSave){
		this.dontComeNitori = time;
		if(isSave)SPUtil.getInstance(malink).save_common(dontComeNitori, "dontComeNitori");
	}
	
	public Set<String> getWonTeamName(){
		return wonTeamName;
	}
	public void setWonTeamName(String name, boolean isSave){
		wonTeamName.add(name);
		if(isSave)SPUtil.getInstance(malink).save_WonTeamName(this);
	}
	public boolean isExistWonTeamName(String name){
		return wonTeamName.contains(name);
	}
	public void loadWonTeamName(Set<String> names){
		// Copies into a new HashSet, so later changes to the passed set do not reach this object.
		this.wonTeamName = new HashSet<String>(names);
	}
	public void clearWonTeamName(boolean isSave){
		this.wonTeamName.clear();	
		if(isSave)SPUtil.getInstance(malink).save_WonTeamName(this);
	}
	
	public void plusRewardTimes(){
		rewardTimes++;
		SPUtil.getInstance(malink).save_common(rewardTimes, "rewardTimes");
	}
	public void setRewardTimes(int time, boolean isSave){
		rewardTimes = time;
		if(isSave)SPUtil.getInstance(malink).save_common(rewardTimes, "rewardTimes");
	}
	public int getRewardTimes(){
		return rewardTimes;
	}
	
	private int[] managerClearedCount;				/*マネージャー終了回数*/
	public int[] getManagerClearedCount(){
		return managerClearedCount;
	}
	public void setManagerClearedCount(ENUM_MANAGER manager, int count, boolean isSave){
		managerClearedCount[manager.ordinal()] = count;
		// The key uses manager.getCode() rather than the ordinal used as the array index.
		if(isSave)SPUtil.getInstance(malink).save_common(managerClearedCount[manager.ordinal()], "managerClearedCount_" + manager.getCode());
	}
	public void plusManagerClearedCount(ENUM_MANAGER manager, boolean isSave){
		managerClearedCount[manager.ordinal()]++;
		if(isSave)SPUtil.getInstance(malink).save_common(managerClearedCount[manager.ordinal()], "managerClearedCount_" + manager.getCode());
	}
	
	public boolean isOnesKega() {
		return onesKega;
	}
	public void setOnesKega(boolean onesKega, boolean isSave) {
		this.onesKega = onesKega;
		if(isSave)SPUtil.getInstance(malink).save_common(onesKega, "onesKega");
	}
	
	/**
	 * Resets only camp slots that hold a member, and saves each one.
	 */
	private void hinasTrainCountReset(){
		for(int i = 0; i < 5; i++){
			if(hina_camps[i].isExist() ){
				hina_camps[i].setTrainingTime(0, true);
			}
		}
	}
	
	public int getJoinedMemberNum(){
		return joinedMemberNum;
	}
	public void setJoinedMemberNum(int num, boolean isSave){
		joinedMemberNum = num;
		if(isSave)SPUtil.getInstance(malink).save_common(joinedMemberNum, "joinedMemberNum");
	}
	public void plusJoinedMemberNum(int num, boolean isSave){
		joinedMemberNum += num;
		if(isSave)SPUtil.getInstance(malink).save_common(joinedMemberNum, "joinedMemberNum");
	}
	
	
	/**
	 * Resets and saves every camp field; the top team, manager, starting members, matchProgress,
	 * campPlayTimes and the top-team opponents are left as they are. setVsMap_Camp(0) leaves the
	 * first ENUM_MAP value, not null.
	 */
	public void campRestart(){
		setCamping(false, true);
		setWeek(0, true);
		setCount_canTraining(10, true);
		setDontComeNitori(0, true);
		setRewardTimes(0, true);
		for(int i = 0; i < hina_camps.length; i++){
			hina_camps[i].reset(true);
		}
		setMoney(getFirstMoney(), true);
		setNitoriCoin(0, true);
		for(int i = 0; i < ENUM_TRAINING.values().length; i++){
			setTrainingLevel(ENUM_TRAINING.values()[i], 0, true);
		}
		clearHaveItems(true);
		clearEvents(true);
		setTrainingHinaNum(-1, true);		
		setVsMap_Camp(0, true);
		setVsTeamNum_Camp(0, true);
		clearWonTeamName(true);
		setEventAfterSceneNum(EVENTAFETSCENE.CAMP, true);
		setFighting(false, true);
		setShutWin(false, true);
		setThisbattle(THISBATTLE.CAMP, true);
	}

	/**
	 * Ends the camp, sets the next scene to CAMPFINISH and adds one to both the play count and the
	 * current manager's cleared count, all saved.
	 */
	public void campEnd(){
		setCamping(false, true);
		setEventAfterSceneNum(EVENTAFETSCENE.CAMPFINISH, true);
		plusCampPlayTimes();
		plusManagerClearedCount(getManager(), true);
	}
	
	/**
	 * A non-static inner class, so each EventReserve needs an enclosing PlayerData; it pairs an
	 * event name with an order of the five camp indices.
	 */
	public class EventReserve{		/*event登録*/
		private String eventReserve;
		private int[] eventhina = new int[5];
		
		public String getEventReserve(){
			return eventReserve;
		}
		private void setEventReserve(String event){
			eventReserve = event;
		}
		/**
		 * An important event keeps the plain order 0,1,2,3,4.
		 */
		public EventReserve(String event){
			setEventReserve(event);
			for(int i = 0; i < eventhina.length; i++){
				eventhina[i] = i;
			}
		}
		public EventReserve(String event, int hinaNum, Random r){
			setEventReserve(event);
			setEventhina(hinaNum, r);
		}
		/**
		 * Copies the first five values; an array shorter than five throws.
		 */
		public EventReserve(String event, int[] eventhinanum){	/*load用*/
			setEventReserve(event);
			for(int i = 0; i < eventhina.length; i++){
				this.eventhina[i] = eventhinanum[i];
			}
		}
		/**
		 * Returns the internal array, so a caller's changes alter this reserve.
		 */
		public int[] getEventhina(){
			return eventhina;
		}
		/**
		 * Builds a random order of the five indices, then swaps index hinaNum into position 0. For
		 * example, if the shuffle gives [2,0,3,4,1] and hinaNum is 3, the result is [3,0,2,4,1]. If
		 * hinaNum is outside 0 to 4, nothing is moved to the front.
		 */
		private void setEventhina(int hinaNum, Random r){
			int[] hinasort = new int[5];
			for(int i = 0; i < hinasort.length; i++){
				hinasort[i] = i;
			}
			// Twenty swaps of two random positions; l and k can be equal, in which case that swap
			// changes nothing.
			for(int i = 0; i < 20; i++){
				int l = r.nextInt(5);
				int k = r.nextInt(5);
				int n = hinasort[l];
				hinasort[l] = hinasort[k];
				hinasort[k] = n;
			}
			for(int i = 0; i < hinasort.length; i++){
				if(hinasort[i] == hinaNum){
					int n = hinasort[0];
					hinasort[0] = hinasort[i];
					hinasort[i] = n;
					break;
				}
			}
			eventhina = hinasort;
		}

	}
	
	/*mld*/
	public enum THISBATTLE{
		CAMP, TOP_TOURNAMENT, TOP_PRACTICE
	}
	public enum EVENTAFETSCENE{
		CAMP, LOCKERROOM, ENDITEMUSE, CAMPFINISH
	}
	
	/**
	 * Clears and saves only onGame, isData and isOpeningEnd; all other fields stay as they are.
	 */
	public void resetData(){
		onGame = false;
		SPUtil.getInstance(malink).save_common(onGame, "onGame");
		isData = false;
		SPUtil.getInstance(malink).save_common(isData, "isData");
		isOpeningEnd = false;
		SPUtil.getInstance(malink).save_common(isOpeningEnd, "isOpeningEnd");
	}
	/*
	 * CAMP
	 * */
	public void setHinasOnCamp(){
		Random r = new Random();
		int set = 0;
		while(set < hina_camps.length){
			String hname = selMap.getApHinas().get(r.nextInt(selMap.getApHinas().size()));
			String hone = malink.gd.getHBD(hname).getOnesNames(r.nextInt(6));
			boolean canAdd = true;
			int sameHinaCount = 0; 
			// Looks only at slots already filled in this call; a third member of the same hina is
			// refused.
			for(int i = 0; i < set; i++){
				if(hina_camps[i].isExist() && hina_camps[i].getHinaName().equals(hname))sameHinaCount++;
			}
			if(sameHinaCount >= 2)canAdd = false;
			// Looks at all five slots, including ones not yet refilled in this call, for the same
			// hina and name pair.
			for(int i = 0; i < 5 && i < hina_camps.length; i++){
				if(hina_camps[i].isExist() && hina_camps[i].getHinaName().equals(hname) && hina_camps[i].getName().equals(hone)){
					canAdd = false;
					break;
				}
			}
			for(int i = 0; i < hina_topteam.length; i++){
				if(hina_topteam[i].isExist() && hina_topteam[i].getHinaName().equals(hname) && hina_topteam[i].getName().equals(hone)){
					canAdd = false;
					break;
				}
			}
			if(canAdd){
				hina_camps[set].defaultSet(hname, hone);
				// Each status gets a random exp from 0 to 7, and setClever is called once per
				// status with 1 on a one-in-three roll and 0 otherwise.
				for(int i = 0; i < ENUM_STATUS.values().length; i++){
					hina_camps[set].setStatusExp(ENUM_STATUS.values()[i], r.nextInt(8), true);
					if(r.nextInt(3) == 0){
						hina_camps[set].setClever(1, true);
					}else{
						hina_camps[set].setClever(0, true);
					}
				}
				set++;
			}
		}
		
		// Slots 0 to 2 are placed on the field and slots 3 and 4 are set off the field; only the
		// three on the field get an AI.
		getHina_camps(0).setXY(2, 2, true);
		getHina_camps(0).setOnField(true, true);
		getHina_camps(1).setXY(1, 0, true);
		getHina_camps(1).setOnField(true, true);
		getHina_camps(2).setXY(1, 4, true);
		getHina_camps(2).setOnField(true, true);
		getHina_camps(3).setXY(1, 0, true);
		getHina_camps(3).setOnField(false, true);
		getHina_camps(4).setXY(1, 4, true);		
		getHina_camps(4).setOnField(false, true);

		getHina_camps(0).setAI(ENUM_HINAINAME.OFFENSIVE_AIMPLAYER, true);
		getHina_camps(1).setAI(ENUM_HINAINAME.OFFENSIVE_AIMWALL, true);
		getHina_camps(2).setAI(ENUM_HINAINAME.DEFFENSIVE, true);
	}				
	
	
	/*
	 * etc
	 * */
	public float getTalkSpeedF(){
		// 0 gives 0.03, 1 gives 0.02 and 2 gives 0.01; any other value keeps 0.03.
		float f = 0.03f;
		if(talkspd != 0){
			if(talkspd == 1)f = 0.02f;
			else if(talkspd == 2)f = 0.01f;
		}
		return f;
	}
	public String getst_bgm(){
		// Any value other than 0, 1 or 2 gets the last label, the same as 3.
		return vol_bgm == 0 ? "無音" : vol_bgm == 1 ? "小さめ" : vol_bgm == 2 ? "大きめ" : "最大";
	}
	public String getst_se(){
		return vol_se == 0 ? "無音" : vol_se == 1 ? "小さめ" : vol_se == 2 ? "大きめ" : "最大";
	}
	public String getst_talkspd(){
		return talkspd == 0 ? "通常" : talkspd == 1 ? "速め" :  "最速";
	}
	public String getst_fastload(){
		return fastLoad ? "有効" : "無効";
	}
	public int getPresstimeF(){
		// 0 gives 10, 1 gives 15 and 2 gives 20; any other value gives 30.
		return presstime == 0 ? 10 : presstime == 1 ? 15 : presstime == 2 ? 20 : 30;
	}
	public String getst_presstime(){
		return presstime == 0 ? "短い" : presstime == 1 ? "短め" : presstime == 2 ?"通常" : "長め";
	}
	public String getst_playArea(){
		// 0 and 1 have their own labels; any other value gets the last label.
		return playArea == 0 ? "ランダム" : playArea == 1 ? "ホーム(緑/左)" :"アウェイ(青/右)";
	}
}
