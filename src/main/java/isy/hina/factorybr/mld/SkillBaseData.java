/*
 * Holds one skill definition: name, activation type, cooldown, description template, numeric
 * parameters, and the object, bullet type, bad statuses, ranges and effect it refers to. String
 * setters map a name to the enum constant whose getName matches it; list setters append rather
 * than replace. getInfo expands the description's placeholders from these fields and appends the
 * referenced object's or bullet's own info.
 */
package isy.hina.factorybr.mld;

import miroTo.Intint;
import miroTo.Print;

import java.util.ArrayList;

/**
 * スキルの種類と値のコレクション
 */
public class SkillBaseData {

	private String name = "";
	private ENUM_SKILL_ACTIVATETYPE activatetype = ENUM_SKILL_ACTIVATETYPE.INSTANT;
	private int CD = 60;
	private String info = "";
	private ArrayList<Float> nums = new ArrayList<Float>();
	private ENUM_SKILLTYPE type = ENUM_SKILLTYPE.ETC;
	private ENUM_OBJECTS t_object = null;
	private int count = 0;
	private float time = 0;
	private ENUM_BULLETTYPE btype	;
	private ArrayList<ENUM_BADSTATUS> ar_badst = new ArrayList<ENUM_BADSTATUS>();
	private ArrayList<Intint> ar_range = new ArrayList<Intint>();
	private ENUM_EFFECTS	myEff = null;//マイエフェクト
	private boolean			effToAlly = false;

	public String getName() { return name;}
	public void setName(String name) {
		this.name = name;}

	public ENUM_SKILLTYPE getType() {return type;}
	/**
	 * Linear search over the constants by display name; an unmatched name is printed and resets
	 * the type to ETC instead of keeping the old value.
	 */
	public void setType(String s) {
		for(int i=0;i<ENUM_SKILLTYPE.values().length;i++){
			if(s.equals(ENUM_SKILLTYPE.values()[i].getName())){
				this.type = ENUM_SKILLTYPE.values()[i];
				return;
			}
		}
		Print.print("not exist "+s+" on SkillBaseData setType");
		this.type = ENUM_SKILLTYPE.ETC;
	}

	public ENUM_SKILL_ACTIVATETYPE getActivatetype() {
		return activatetype;
	}
	public void setActivatetype(ENUM_SKILL_ACTIVATETYPE a) {
		this.activatetype = a;
	}
	public void setActivatetype(String s) {
		for(int i=0;i<ENUM_SKILL_ACTIVATETYPE.values().length;i++){
			if(s.equals(ENUM_SKILL_ACTIVATETYPE.values()[i].getName())){
				this.activatetype = ENUM_SKILL_ACTIVATETYPE.values()[i];
				return;
			}
		}
		// Same fallback rule as setType, with INSTANT as the default.
		Print.print("not exist "+s+" on SkillBaseData setActivatetype");
		this.activatetype = ENUM_SKILL_ACTIVATETYPE.INSTANT;
	}

	public int getCD() {return CD;}
	public void setCD(int cD) {
		CD = cD;}

	public String getInfo() {
		String s;
		s = info.replaceAll("@n", "\n");
		if(s.contains("@o"))s = s.replaceAll("@o", t_object.getName());
		if(s.contains("@k"))s = s.replaceAll("@k", "" + this.count);
		if(s.contains("@s"))s = s.replaceAll("@s", "" + this.time);
		if(s.contains("@t"))s = s.replaceAll("@t","" + this.btype.getName());
		// Cannot match "@0b" and the like, because there a digit follows the @.
		if(s.contains("@b"))s = s.replaceAll("@b", "" + this.ar_badst.get(0).getName());
		for(int i=0;i<10;i++)
			if(s.contains("@"+i+"b")){
				s = s.replaceAll("@"+i+"b", ""+this.ar_badst.get(i).getName());
			}
		// SETOBJECT and BULLET skills get a blank line, then the referenced name and its own info,
		// so those fields must be set for such types.
		if(type == ENUM_SKILLTYPE.SETOBJECT){
			s += ("\n\n" + t_object.getName() + ":" + t_object.getInfo());
		}
		else if(type == ENUM_SKILLTYPE.BULLET){
			s += ("\n\n" + btype.getName() + ":" + btype.getInfo());
		}
		return s;
	}
	public void setInfo(String info) {
		this.info = info;}

	public ArrayList<Float> getNums() {return nums;}
	/**
	 * Each call appends one value; callers read them back by position.
	 */
	public void setNums(float n) {
		nums.add(n);}

	public ENUM_OBJECTS getT_object() {return t_object;}
	/**
	 * An unmatched name is only printed; t_object keeps its previous value, null until first set.
	 */
	public void setT_object(String s) {
		for(int i=0;i<ENUM_OBJECTS.values().length;i++){
			if(ENUM_OBJECTS.values()[i].getName().equals(s)){
				this.t_object = ENUM_OBJECTS.values()[i];
				return ;}
		}
		Print.print("not exist " + s + " on SkillBaseData setT_object");
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

	public ENUM_BULLETTYPE getBtype() {return btype;}
	public void setBtype(String s) {
		for(int i=0;i<ENUM_BULLETTYPE.values().length;i++){
			if(ENUM_BULLETTYPE.values()[i].getName().equals(s)){
				this.btype = ENUM_BULLETTYPE.values()[i];
				return;
			}
		}
		// As with setT_object, btype keeps its previous value on an unmatched name.
		Print.print("not exist " + s + " on SkillBaseData getBtype");
	}
	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}

	public ArrayList<ENUM_BADSTATUS> getAr_badst() {
		return ar_badst;
	}
	public void setAr_badst(String s) {
		for(int k=0;k<ENUM_BADSTATUS.values().length;k++){
			if(s.equals(ENUM_BADSTATUS.values()[k].getName())){
				this.ar_badst.add(ENUM_BADSTATUS.values()[k]);
				break;
			}
		}
	}
	public void setMyEff(ENUM_EFFECTS ee){myEff=ee;}
	public ENUM_EFFECTS getMyEff(){return myEff;}

	public ArrayList<Intint> getAr_range() {
		return ar_range;}

	public void setAr_range(Intint ii) {
		ar_range.add(ii);
	}
	public boolean isEffToAlly() {
		return effToAlly;
	}
	public void setEffToAlly(boolean effToAlly) {
		this.effToAlly = effToAlly;
	}
}
