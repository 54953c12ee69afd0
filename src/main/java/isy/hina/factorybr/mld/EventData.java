/*
 * Holds the data for one scripted event: an event kind, plus the parameter fields that each kind
 * uses. Most setters take a display string and find the enum constant whose getName() equals it by
 * scanning values() in order. A string with no match usually leaves the field unchanged and logs
 * nothing. The choice and jump lists only grow, because each set call appends to them. The
 * constructor gives every field a default, so getters never return null for talk, choose, jump or
 * label.
 */
package isy.hina.factorybr.mld;

import miroTo.Print;

import java.util.ArrayList;

public class EventData {

	//----ENUM----
	public enum EVENTKIND {
		/**
		 * Each constant's getName() text is the exact key that setEkind and getEventKind match
		 * against, so changing the text changes which input is recognized.
		 */
		TALK			{public String getName(){return "セリフ";} },
		TALKDELETE		{public String getName(){return "セリフ消去";} },
		BALLOON			{public String getName(){return "吹き出し";} },
		ANIME			{public String getName(){return "アニメ";} },
		STATUS			{public String getName(){return "ステータス";} },
		YARUKIUP		{public String getName(){return "やる気アップ";} },
		YARUKIDOWN		{public String getName(){return "やる気ダウン";} },
		ALLYARUKIUP		{public String getName(){return "全員やる気アップ";} },
		GETTALENT		{public String getName(){return "才能ゲット";} },
		ALLGETTRALENT	{public String getName(){return "全員才能ゲット";} },
		GETSPELL		{public String getName(){return "スペルゲット";} },
		DANGO			{public String getName(){return "団子";} },
		TRAININGLEVELUP	{public String getName(){return "トレーニングレベルアップ";} },
		KEGA			{public String getName(){return "ケガ";} },
		KEGAHEAL		{public String getName(){return "ケガ回復";} },
		WAIT			{public String getName(){return "ウェイト";} },
		BLACKOUT		{public String getName(){return "暗転";} },
		LIGHTUP			{public String getName(){return "明転";} },
		POSITION		{public String getName(){return "配置";} },
		INVISIBLE		{public String getName(){return "消去";} },
		DIRECTIONCHANGE	{public String getName(){return "向き変更";} },
		BACKGROUND		{public String getName(){return "背景";} },
		CHOOSE			{public String getName(){return "選択肢";} },
		LABEL			{public String getName(){return "ラベル";} },
		END				{public String getName(){return "終了";} },
		MAPSELECT		{public String getName(){return "マップ選択";} },
		NAMEINPUT		{public String getName(){return "名前入力";} },
		TEAMINPUT		{public String getName(){return "チーム名入力";} },
		MANAGERSELECT	{public String getName(){return "マネージャー選択";} },
		TOPTEAMPROMOTE	{public String getName(){return "選抜";} },
		EVENTDELETE		{public String getName(){return "イベント消去";} },
		EVENTREGIST		{public String getName(){return "イベント登録";} },
		PROMOTECOUNTPROGRESS{public String getName(){return "選抜カウント進行";} },
		KEEPBGM			{public String getName(){return "BGMキープ";} };

		public abstract String getName();
	}

	/**
	 * Scans the constants in declaration order and returns the first whose name equals the
	 * argument, or logs and returns null when none does; unlike setEkind it reports the miss.
	 */
	private EVENTKIND getEventKind(String name) {
		for(int i = 0;i < EVENTKIND.values().length;i++) {
			if(EVENTKIND.values()[i].getName().equals(name)) {
				return EVENTKIND.values()[i];
			}
		}

		Print.print("cant find "+name+" on EventData getEventKind");
		return null;
	}

	//吹き出しイベント
	public enum BALLOONS {
		/**
		 * These names are matched by both getBalloons(String) and setBalloons; "なし" is handled
		 * there as meaning no balloon and is not a constant.
		 */
		BIKKURI			{public String getName(){return "びっくり";} },
		IKARI			{public String getName(){return "怒り";} },
		NAKI			{public String getName(){return "泣き";} },
		ASERI			{public String getName(){return "焦り";} },
		CHINMOKU		{public String getName(){return "沈黙";} },
		GREED			{public String getName(){return "喜び";} },
		SAD				{public String getName(){return "悲しみ";} },
		;

		public abstract String getName();
	}

			//アニメイベント
		public enum EVANIME {
			/**
			 * setEvanime looks up these names; an unmatched name keeps the previous animation.
			 */
			OUTLEFTTOLEFT		{public String getName(){return "外左から左";} },
			OUTRIGHTTORIGHT		{public String getName(){return "外右から右";} },
			LEFTTOOUTLEFT		{public String getName(){return "左から外左";} },
			LEFTTOOUTRIGHT		{public String getName(){return "左から外右";} },
			RIGHTTOOUTRIGHT		{public String getName(){return "右から外右";} },
			RIGHTTOOUTLEFT		{public String getName(){return "右から外左";} },
			LEFTTOCENTER		{public String getName(){return "左から中央";} },
			RIGHTTOCENTER		{public String getName(){return "右から中央";} },
			OUTLEFTTOCENTER		{public String getName(){return "外左から中央";} },
			CENTERTOOUTRIGHT	{public String getName(){return "中央から外右";} },
			CENTERTOLEFT		{public String getName(){return "中央から左";} },
			CENTERTORIGHT		{public String getName(){return "中央から右";} },
			OUTRIGHTTOCENTER	{public String getName(){return "外右から中央";} },
			OUTRIGHTTOLEFT		{public String getName(){return "外右から左";} },
			CENTERTOOUTLEFT		{public String getName(){return "中央から外左";} },
			JUMP				{public String getName(){return "ジャンプ";} },
			ATTACK				{public String getName(){return "攻撃";} },
			DAMAGE				{public String getName(){return "ダメージ";} },
			;

			public abstract String getName();
		}

			//配置
		public enum PUTPOS {
			/**
			 * X coordinates for the three slots, 200 apart, so CENTER (400) lies halfway between
			 * LEFT (200) and RIGHT (600).
			 */
			LEFT	{public int getX(){return 200;} },
			CENTER	{public int getX(){return 400;} },
			RIGHT	{public int getX(){return 600;} },
			;

			public abstract int getX();
		}

	//----FIELD----
	//セリフイベント
	private EVENTKIND ekind;
	private String earnName;
	/**
	 * Always three slots; setTalk writes into this array in place and never replaces it.
	 */
	private String[] talk;
	//配置イベント
	private PUTPOS putpos;
	//吹き出しイベント
	private BALLOONS balloons;
	//向きイベント
	private boolean Right;
	//背景イベント
	private ENUM_BACKGROUND background;
	//ウェイトイベント
	private float waitFrame;
	//アップイベント
	private ENUM_STATUS upStatus;
	/**
	 * Not set in the constructor, so it starts at Java's default of 0.
	 */
	private int plusStatus;
	//やる気アップ
	private int upYaruki;
	//才能or団子ゲット
	private int person;
	//選択肢イベント
	private ArrayList<String> choose ;
	private ArrayList<String> jump;	//飛ぶラベル
	//ラベルイベント
	private String label;
	//アニメイベント
	private EVANIME evanime;

	//----CONSTRUCTOR----
	public EventData() {
		// ekind stays null until setEkind receives a matching name.
		ekind = null;
		earnName = "";
		talk = new String[3];
		for(int i = 0;i < talk.length;i++) {
			// Filling every slot with "" lets isTalkOnlyOne call isEmpty() without null checks.
			talk[i] = "";
		}
		putpos = PUTPOS.LEFT;
		balloons = null;
		Right = true;
		background = null;
		// The wait defaults to 1.5 rather than 0.
		waitFrame = 1.5f;
		upStatus = null;
		upYaruki = 0;
		person = 0;
		choose = new ArrayList<>();
		jump = new ArrayList<>();
		label = "";
		evanime = null;
	}

	//----GET&SET----
	public EVENTKIND getEkind() {
		return ekind;
	}
	/**
	 * An unmatched name logs nothing and leaves ekind as it was, which is null on a fresh object.
	 */
	public void setEkind(String name) {
		for(int i = 0;i < EVENTKIND.values().length;i++) {
			if(EVENTKIND.values()[i].getName().equals(name)) {
				ekind = EVENTKIND.values()[i];
				return;
			}
		}
	}
	public String getEarnName() {
		return earnName;
	}
	public void setEarnName(String name) {
		this.earnName = name;
	}
	public String[] getTalk() {
		return talk;
	}
	/**
	 * Copies at most three lines, and lines must not hold more than three or the index runs past
	 * the array. Slots beyond lines' size keep their earlier text.
	 */
	public void setTalk(ArrayList<String> lines) {
		for(int i = 0;i < lines.size();i++) {
			this.talk[i] = lines.get(i);
		}
	}
	//talk1のみか
	public boolean isTalkOnlyOne() {
		// Checks only slots 1 and 2; slot 0 is not checked. For example, {"a","",""} gives true,
		// {"a","b",""} returns false at i = 1, and all-empty also gives true.
		for(int i = 1;i < 3;i++) {
			if(!talk[i].isEmpty()) {
				return false;
			}
		}
		return true;
	}
	public PUTPOS getPutpos() {
		return putpos;
	}
	public void setPutpos(String pos) {
		// Only the exact strings "左" and "右" map to the sides; any other text, including "",
		// becomes CENTER. A null pos throws, because equals is called on it.
		if(pos.equals("左")) {
			this.putpos = PUTPOS.LEFT;
		} else if(pos.equals("右")) {
			this.putpos = PUTPOS.RIGHT;
		} else {
			this.putpos = PUTPOS.CENTER;
		}
	}

	/**
	 * A lookup that does not touch the stored field. It returns null for "なし" silently and for any
	 * other unknown name with a log line.
	 */
	public BALLOONS getBalloons(String balName) {
		for(int i = 0;i < BALLOONS.values().length;i++) {
			if(BALLOONS.values()[i].getName().equals(balName)) {
				return BALLOONS.values()[i];
			}
		}

		// "なし" is an expected input, so it is kept out of the miss log.
		if(!balName.equals("なし")) {
			Print.print("cant find "+balName+" on EventData getBalloons");
		}
		return null;
	}
	public BALLOONS getBalloons() {
		return balloons;
	}
	public void setBalloons(String ball) {
		for(int i = 0;i < BALLOONS.values().length;i++) {
			if(BALLOONS.values()[i].getName().equals(ball)) {
				balloons = BALLOONS.values()[i];
				return;
			}
		}

		// Only "なし" clears the balloon; any other unknown name keeps the previous value.
		if(ball.equals("なし")) {
			balloons = null;
		}
	}
	public boolean isRight() {
		return Right;
	}
	public void setRight(String dir) {
		// Only the exact string "右" gives true; every other value, such as "左" or "", sets false,
		// even though the field defaults to true.
		if(dir.equals("右")) {
			this.Right = true;
		} else {
			this.Right = false;
		}
	}
	public ENUM_BACKGROUND getBackground() {
		return background;
	}
	public void setBackground(String back) {
		// Whatever ENUM_BACKGROUND.get returns is stored directly, with no fallback to the
		// previous value.
		background = ENUM_BACKGROUND.get(back);
	}
	public float getWaitFrame() {
		return waitFrame;
	}
	public void setWaitFrame(float wait) {
		this.waitFrame = wait;
	}
	public ENUM_STATUS getUpStatus() {
		return upStatus;
	}
	public void setUpStatus(String status) {
		// Same scan as setEkind; an unmatched status keeps the previous upStatus.
		for(int i = 0;i < ENUM_STATUS.values().length;i++) {
			if(ENUM_STATUS.values()[i].getName().equals(status)) {
				upStatus = ENUM_STATUS.values()[i];
				return;
			}
		}

	}
	public int getPlusStatus() {
		return plusStatus;
	}
	public void setPlusStatus(int plus) {
		this.plusStatus = plus;
	}
	public int getUpYaruki() {
		return upYaruki;
	}
	public void setUpYaruki(int yaruki) {
		this.upYaruki = yaruki;
	}
	public int getPerson() {
		return person;
	}
	public void setPerson(int person) {
		this.person = person;
	}
	public ArrayList<String> getChoose() {
		return choose;
	}
	public void setChoose(String choo) {
		// Appends rather than replaces, so repeated calls build the choice list in call order;
		// nothing here clears it.
		this.choose.add(choo);
	}
	public ArrayList<String> getJump() {
		return jump;
	}
	public void setJump(String j) {
		// Also appends; entries keep the order of the calls.
		this.jump.add(j);
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setEvanime(String ani) {
		// Unmatched names leave evanime unchanged, which is null on a fresh object.
		for(int i = 0;i < EVANIME.values().length;i++) {
			if(EVANIME.values()[i].getName().equals(ani)) {
				evanime = EVANIME.values()[i];
				return;
			}
		}
	}
	public EVANIME getEvanime() {
		return evanime;
	}
}
