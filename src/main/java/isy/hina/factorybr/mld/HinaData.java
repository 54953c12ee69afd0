/*
 * Holds one character record for a numbered slot and mirrors changes to storage through
 * SPUtil.save_common, using a key prefix built from the camp flag and slot number. Each setter
 * takes a save flag: with false only the field changes, with true the new value is also written
 * under that prefix. reset, set, defaultSet and copyHinaData rebuild the whole record, while
 * saveBasicData and the private list writers push several fields at once. The talent and spell
 * lists are created by reset, so the constructor must run it before any list is touched.
 */
package isy.hina.factorybr.mld;

import miroTo.MultiSceneActivity;
import miroTo.SPUtil;

import java.util.ArrayList;
import java.util.Collections;

public class HinaData {
	private MultiSceneActivity activity;

	private boolean CampingHina;

	private int saveMynumber;

	public boolean isCampingHina() {
		return CampingHina;
	}

	public void setCampingHina(boolean pCampingHina) {
		CampingHina = pCampingHina;
	}

	public void setSaveMynumber(int pSaveMynumber) {
		saveMynumber = pSaveMynumber;
	}

	/**
	 * Builds the prefix for every stored key, e.g. camp flag true and slot 3 give
	 * "hinadata_camp_3_", so yaruki is kept under "hinadata_camp_3_yaruki". Changing the flag or
	 * number later sends later writes to a different key set.
	 */
	private String getSaveCode() {
		if (CampingHina) {
			return "hinadata_camp_" + saveMynumber + "_";
		} else {
			return "hinadata_top_" + saveMynumber + "_";
		}
	}

	/**
	 * Cleared to false at the end of reset.
	 */
	public boolean needSave;

	// 雛ちゃん登録データ(セーブデータにもする)
	private String HinaName;
	private String name;
	private int[] statusExp = new int[ENUM_STATUS.values().length];
	private int[] passStatusExp = new int[ENUM_STATUS.values().length];
	private boolean kega;
	private int trainingTime;

	private ArrayList<String> talent;

	private ArrayList<String> spell;

	private boolean onField;
	private int X;
	private int Y;
	// 雛ちゃん登録データ(変化しうる)
	private int yaruki;

	private int kegaHealPer;

	private ENUM_HINAINAME AI;

	private int Clever;

	private boolean dopinged;

	public String getHinaName() {
		return HinaName;
	}

	public void setHinaName(String pHinaName, boolean save) {
		HinaName = pHinaName;
		if (save) SPUtil.getInstance(activity).save_common(HinaName, getSaveCode() + "HinaName");
	}

	public String getName() {
		return name;
	}

	public void setName(String pname, boolean save) {
		name = pname;
		if (save) SPUtil.getInstance(activity).save_common(name, getSaveCode() + "name");
	}

	/**
	 * Treats an empty name as an unused slot; reset sets the name to "", and a null name would
	 * throw here.
	 */
	public boolean isExist() {
		if (name.isEmpty()) {
			return false;
		}
		return true;
	}

	public int getYaruki() {
		return yaruki;
	}

	/**
	 * Clamps to 0..4, e.g. 7 becomes 4 and -1 becomes 0, before anything is written.
	 */
	public void setYaruki(int pyaruki, boolean save) {
		yaruki = pyaruki;
		if (yaruki > 4) {
			yaruki = 4;
		}
		if (yaruki < 0) {
			yaruki = 0;
		}
		if (save) SPUtil.getInstance(activity).save_common(yaruki, getSaveCode() + "yaruki");
	}

	/**
	 * Only the upper bound of 4 is enforced here; the lower bound of 0 is enforced only in
	 * minusYaruki and setYaruki.
	 */
	public void plusYaruki(int i, boolean save) {
		yaruki += i;
		if (yaruki > 4) {
			yaruki = 4;
		}
		if (save) SPUtil.getInstance(activity).save_common(yaruki, getSaveCode() + "yaruki");
	}

	public void minusYaruki(int i, boolean save) {
		yaruki -= i;
		if (yaruki < 0) {
			yaruki = 0;
		}
		if (save) SPUtil.getInstance(activity).save_common(yaruki, getSaveCode() + "yaruki");
	}

	/**
	 * The fields are assigned before reset so that its key prefix is right, and reset(false)
	 * creates the lists and defaults without writing anything.
	 */
	public HinaData(MultiSceneActivity pma, boolean isCampHina, int num) {
		activity = pma;
		CampingHina = isCampHina;
		saveMynumber = num;
		reset(false);
	}

	public int getStatusExp(ENUM_STATUS e) {
		return statusExp[e.ordinal()];
	}

	/**
	 * Keeps the old value in passStatusExp, adds, then caps at 999. For example 990 plus 20 stores
	 * 999 with pass 990, and the result is StatusExperienceClass.isRankUp(990, 999).
	 */
	public boolean plusStatus(ENUM_STATUS e, int plusStatus, boolean save) {
		passStatusExp[e.ordinal()] = statusExp[e.ordinal()];
		statusExp[e.ordinal()] += plusStatus;
		if (statusExp[e.ordinal()] > 999) {
			statusExp[e.ordinal()] = 999;
		}
		if (save)
			SPUtil.getInstance(activity).save_common(passStatusExp[e.ordinal()], getSaveCode() + "passStatusExp_" + e.ordinal());
		if (save)
			SPUtil.getInstance(activity).save_common(statusExp[e.ordinal()], getSaveCode() + "statusExp_" + e.ordinal());
		return StatusExperienceClass.isRankUp(passStatusExp[e.ordinal()], statusExp[e.ordinal()]);
	}

	/**
	 * Same old-value capture as plusStatus, but the new value comes from StatusExperienceClass and
	 * no 999 cap is applied here.
	 */
	public void superGrowTraining(ENUM_STATUS e, boolean save) {
		passStatusExp[e.ordinal()] = statusExp[e.ordinal()];
		statusExp[e.ordinal()] = StatusExperienceClass.getSuperGrowExp_Training(getStatusExp(e));
		if (save)
			SPUtil.getInstance(activity).save_common(passStatusExp[e.ordinal()], getSaveCode() + "passStatusExp_" + e.ordinal());
		if (save)
			SPUtil.getInstance(activity).save_common(statusExp[e.ordinal()], getSaveCode() + "statusExp_" + e.ordinal());
	}

	public void superGrowBattle(ENUM_STATUS e, boolean save) {
		passStatusExp[e.ordinal()] = statusExp[e.ordinal()];
		statusExp[e.ordinal()] = StatusExperienceClass.getSuperGrowExp_Battle(getStatusExp(e));
		if (save)
			SPUtil.getInstance(activity).save_common(passStatusExp[e.ordinal()], getSaveCode() + "passStatusExp_" + e.ordinal());
		if (save)
			SPUtil.getInstance(activity).save_common(statusExp[e.ordinal()], getSaveCode() + "statusExp_" + e.ordinal());
	}

	public int getPassStatusExp(ENUM_STATUS e) {
		return passStatusExp[e.ordinal()];
	}

	public void setStatusExp(ENUM_STATUS e, int pstatusExp, boolean save) {
		statusExp[e.ordinal()] = pstatusExp;
		if (save)
			SPUtil.getInstance(activity).save_common(statusExp[e.ordinal()], getSaveCode() + "statusExp_" + e.ordinal());
	}

	public void setPassStatusExp(ENUM_STATUS e, int pstatusExp, boolean save) {
		passStatusExp[e.ordinal()] = pstatusExp;
		if (save)
			SPUtil.getInstance(activity).save_common(passStatusExp[e.ordinal()], getSaveCode() + "passStatusExp_" + e.ordinal());
	}

	public boolean isKega() {
		return kega;
	}

	/**
	 * The heal value is reset to 30 on both setting and clearing. Setting it also moves the record
	 * to 0,0 and off the field.
	 */
	public void setKega(boolean pkega, boolean save) {
		kega = pkega;
		setKegaHealPer(30, save);
		if (pkega) {
			setXY(0, 0, save);
			setOnField(false, save);
		}
		if (save) SPUtil.getInstance(activity).save_common(kega, getSaveCode() + "kega");
	}

	public int getKegaHealPer() {
		return kegaHealPer;
	}

	/**
	 * Integer halving with a floor of 1: 30, 15, 7, 3, 1, then it stays at 1.
	 */
	public void halfKegaHealPer(boolean save) {
		kegaHealPer /= 2;
		if (kegaHealPer < 1) {
			kegaHealPer = 1;
		}
		if (save) SPUtil.getInstance(activity).save_common(kegaHealPer, getSaveCode() + "kegaHealPer");
	}

	public void setKegaHealPer(int pkegaHealPer, boolean save) {
		kegaHealPer = pkegaHealPer;
		if (save) SPUtil.getInstance(activity).save_common(kegaHealPer, getSaveCode() + "kegaHealPer");
	}

	public void minusKegaHealPer(boolean save) {
		kegaHealPer -= 1;
		if (kegaHealPer < 1) {
			kegaHealPer = 1;
		}
		if (save) SPUtil.getInstance(activity).save_common(kegaHealPer, getSaveCode() + "kegaHealPer");
	}

	public int getTrainingTime() {
		return trainingTime;
	}

	/**
	 * Training time has no bounds in any of its three setters.
	 */
	public void setTrainingTime(int ptrainingTime, boolean save) {
		trainingTime = ptrainingTime;
		if (save) SPUtil.getInstance(activity).save_common(trainingTime, getSaveCode() + "trainingTime");
	}

	public void plusTrainingTime(boolean save) {
		trainingTime++;
		if (save) SPUtil.getInstance(activity).save_common(trainingTime, getSaveCode() + "trainingTime");
	}

	public void minusTrainingTime(boolean save) {
		trainingTime--;
		if (save) SPUtil.getInstance(activity).save_common(trainingTime, getSaveCode() + "trainingTime");
	}

	public void setTalent(String ptalent, boolean save) {
		// 特性の重複は無し
		if (!talent.contains(ptalent)) {
			if (ptalent.equals("鋼の心臓")) {
				talent.remove("怖がり");
			} else if (ptalent.equals("抗体持ち")) {
				talent.remove("毒に弱い");
			} else if (ptalent.equals("タフな女")) {
				talent.remove("不健康");
			} else if (ptalent.equals("現金な奴")) {
				talent.remove("豆腐メンタル");
			} else if (ptalent.equals("豆腐メンタル")) {
				talent.remove("現金な奴");
			}
			if (ptalent.equals("ドーピング雛")) {
				// The dopinged flag is always written here, whatever the save argument is.
				setDopinged(true, true);
			}
			talent.add(ptalent);
		}
		if (save) save_talent();
	}

	/**
	 * Returns the live list, so edits made through it skip the conflict rules and are not written
	 * until save_talent runs.
	 */
	public ArrayList<String> getTalent() {
		return talent;
	}

	/**
	 * The protected talent returns before any write. Otherwise only the first match is removed.
	 */
	public void deleteTalent(String ptalent, boolean save) {
		// ドーピング雛の特性は消去不能
		if (ptalent.equals("ドーピング雛")) {
			return;
		}
		for (int i = 0; i < talent.size(); i++) {
			if (talent.get(i).equals(ptalent)) {
				talent.remove(i);
				break;
			}
		}
		if (save) save_talent();
	}

	public void setSpell(String pspell, boolean save) {
		if (!spell.contains(pspell)) {
			spell.add(pspell);
		}
		if (save) save_spell();
	}

	public ArrayList<String> getSpell() {
		return spell;
	}

	public boolean isOnField() {
		return onField;
	}

	public void setOnField(boolean ponField, boolean save) {
		onField = ponField;
		if (save) SPUtil.getInstance(activity).save_common(onField, getSaveCode() + "onField");
	}

	public int getX() {
		return X;
	}

	public int getY() {
		return Y;
	}

	public void setX(int px, boolean save) {
		X = px;
		if (save) SPUtil.getInstance(activity).save_common(X, getSaveCode() + "X");
	}

	public void setY(int py, boolean save) {
		Y = py;
		if (save) SPUtil.getInstance(activity).save_common(Y, getSaveCode() + "Y");
	}

	public void setXY(int px, int py, boolean save) {
		X = px;
		Y = py;
		if (save) SPUtil.getInstance(activity).save_common(X, getSaveCode() + "X");
		if (save) SPUtil.getInstance(activity).save_common(Y, getSaveCode() + "Y");
	}

	public ENUM_HINAINAME getAI() {
		return AI;
	}

	public void setAI(ENUM_HINAINAME eAI, boolean save) {
		AI = eAI;
		// Stored as the enum ordinal, so reordering ENUM_HINAINAME changes what saved values refer
		// to.
		if (save) SPUtil.getInstance(activity).save_common(AI.ordinal(), getSaveCode() + "AI");
	}

	public int getClever() {
		return Clever;
	}

	public void setClever(int pClever, boolean save) {
		Clever = pClever;
		if (save) SPUtil.getInstance(activity).save_common(Clever, getSaveCode() + "Clever");
	}

	/**
	 * Capped at 4 with no lower bound, so a negative p can go below 0.
	 */
	public void plusClever(int p, boolean save) {
		Clever += p;
		if (Clever >= 4) {
			Clever = 4;
		}
		if (save) SPUtil.getInstance(activity).save_common(Clever, getSaveCode() + "Clever");
	}

	public boolean isDopinged() {
		return dopinged;
	}

	public void setDopinged(boolean pDopinged, boolean save) {
		dopinged = pDopinged;
		if (save) SPUtil.getInstance(activity).save_common(dopinged, getSaveCode() + "dopinged");
	}

	/**
	 * reset(true) first overwrites the stored data with defaults. After that the fields are
	 * assigned directly, so the new values stay in memory until saveBasicData or the setters write
	 * them. A pstatus longer than statusExp throws, and a shorter one leaves the remaining stats
	 * at 0.
	 */
	public void set(String pHinaName, String pName, int px, int py, boolean pOnField, int[] pstatus, ENUM_HINAINAME pai) {
		reset(true);
		HinaName = pHinaName;
		name = pName;
		X = px;
		Y = py;
		onField = pOnField;
		for (int i = 0; i < pstatus.length; i++) {
			statusExp[i] = pstatus[i];
		}
		AI = pai;
	}

	/**
	 * The lists are replaced rather than cleared, so lists obtained earlier from getTalent or
	 * getSpell no longer belong to this record. setKega(false) also sets the heal value to 30.
	 */
	public void reset(boolean save) {
		setHinaName("", save);
		setName("", save);
		setYaruki(2, save);
		for (int i = 0; i < statusExp.length; i++) {
			setStatusExp(ENUM_STATUS.values()[i], 0, save);
			setPassStatusExp(ENUM_STATUS.values()[i], 0, save);
		}
		setKega(false, save);
		setTrainingTime(0, save);
		talent = new ArrayList<String>();
		if (save) save_talent();
		spell = new ArrayList<String>();
		if (save) save_spell();
		setXY(0, 0, save);
		setOnField(false, save);
		setAI(ENUM_HINAINAME.OFFENSIVE_AIMPLAYER, save);
		setClever(0, save);
		setDopinged(false, save);
		needSave = false;
	}

	/**
	 * Each step is written immediately. For the two named characters, the shuffled list yields two
	 * distinct talents, which are added without saving and then written once.
	 */
	public void defaultSet(String hname, String pname) {
		reset(true);
		setHinaName(hname, true);
		setName(pname, true);
		// 雛ちゃんスライムと鍵山すなは特性がランダムで２つ
		if (hname.equals("雛ちゃんスライム") || hname.equals("鍵山すな")) {
			ArrayList<String> art = new ArrayList<String>();
			art.add("抗体持ち");
			art.add("耐熱");
			art.add("鋼の心臓");
			art.add("不眠");
			art.add("ふんばり");
			art.add("タフな女");
			art.add("頑張り屋");
			art.add("俊足");
			art.add("逃げ足");
			art.add("ガード上手");
			Collections.shuffle(art);
			setTalent(art.get(0), false);
			setTalent(art.get(1), false);
			save_talent();
		}
	}

	public boolean isHaveTalent(String sname) {
		return talent.contains(sname);
	}

	public boolean isHaveSpell(String sname) {
		return spell.contains(sname);
	}

	/**
	 * This always wipes stored data through reset(true), whatever save says. Talents and spells
	 * are copied straight into the fields, which skips the talent conflict rules.
	 * Motivation, injury, training time and AI keep their reset defaults. Without posKeep the copy
	 * sits at 0,0 off the field.
	 */
	public void copyHinaData(HinaData orgin, boolean save, boolean posKeep) {
		// Because the reset runs first, orgin must be a different instance; passing this record
		// would copy from data that has just been cleared.
		reset(true);
		setHinaName(orgin.getHinaName(), save);
		setName(orgin.getName(), save);
		for (int i = 0; i < statusExp.length; i++) {
			setStatusExp(ENUM_STATUS.values()[i], orgin.getStatusExp(ENUM_STATUS.values()[i]), save);
			setPassStatusExp(ENUM_STATUS.values()[i], orgin.getPassStatusExp(ENUM_STATUS.values()[i]), save);
		}
		setClever(orgin.getClever(), save);
		setDopinged(orgin.isDopinged(), save);
		for (int j = 0; j < orgin.getSpell().size(); j++) {
			spell.add(orgin.getSpell().get(j));
		}
		for (int k = 0; k < orgin.getTalent().size(); k++) {
			talent.add(orgin.getTalent().get(k));
		}
		if (save) save_talent();
		if (save) save_spell();
		if (posKeep) {
			setXY(orgin.getX(), orgin.getY(), save);
			setOnField(orgin.isOnField(), save);
		}
	}

	/**
	 * Writes the names, statusExp, position, field flag, AI, Clever, dopinged and both lists.
	 * yaruki, passStatusExp, kega, the heal value and training time are not written here.
	 */
	public void saveBasicData() {
		SPUtil.getInstance(activity).save_common(HinaName, getSaveCode() + "HinaName");
		SPUtil.getInstance(activity).save_common(name, getSaveCode() + "name");
		for (int i = 0; i < ENUM_STATUS.values().length; i++) {
			SPUtil.getInstance(activity).save_common(statusExp[i], getSaveCode() + "statusExp_" + i);
		}
		SPUtil.getInstance(activity).save_common(X, getSaveCode() + "X");
		SPUtil.getInstance(activity).save_common(Y, getSaveCode() + "Y");
		SPUtil.getInstance(activity).save_common(onField, getSaveCode() + "onField");
		SPUtil.getInstance(activity).save_common(AI.ordinal(), getSaveCode() + "AI");
		SPUtil.getInstance(activity).save_common(Clever, getSaveCode() + "Clever");
		SPUtil.getInstance(activity).save_common(dopinged, getSaveCode() + "dopinged");
		save_talent();
		save_spell();
	}

	/**
	 * Always writes 20 slots and fills unused ones with "", so a shorter list leaves no stale
	 * entries in the slots after it. Entries past index 19 are never written.
	 */
	private void save_talent() {
		for (int i = 0; i < 20; i++) {
			if (i >= talent.size()) {
				SPUtil.getInstance(activity).save_common("", getSaveCode() + "talent_" + i);
			} else {
				SPUtil.getInstance(activity).save_common(talent.get(i), getSaveCode() + "talent_" + i);
			}
		}
	}

	/**
	 * Uses the same 20-slot layout as save_talent, under "spell_" keys.
	 */
	private void save_spell() {
		for (int j = 0; j < 20; j++) {
			if (j >= spell.size()) {
				SPUtil.getInstance(activity).save_common("", getSaveCode() + "spell_" + j);
			} else {
				SPUtil.getInstance(activity).save_common(spell.get(j), getSaveCode() + "spell_" + j);
			}
		}
	}
}
