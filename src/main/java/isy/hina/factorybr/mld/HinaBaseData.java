/*
 * Holds one character's fixed profile: its name, other names, personality, skill data and several
 * lists of lines. The list setters store copies, and the Random overloads pick one line at random.
 */
package isy.hina.factorybr.mld;

import miroTo.Print;

import java.util.ArrayList;
import java.util.Random;

public class HinaBaseData {
	
	/**
	 * Each personality carries a display name, and setPersonality matches text input against it.
	 */
	public enum PERSONALITY{
		GENKI{
			public String getName() {return "元気";}
		},
		NORMAL{
			public String getName() {return "通常";}
		},
		KATAKOTO{
			public String getName() {return "カタコト";}
		};
		
		
		public abstract String getName();
	}
	
	
	
	private String name;
	private ArrayList<String> onesNames;
	private PERSONALITY personality;
	private SkillBaseData sbd;
	private ArrayList<String> selfintros;
	private ArrayList<String> topTeamInComments;
	private ArrayList<String> topTeamCantInComments;
	
	/**
	 * Starts with an empty name, NORMAL personality, a fresh SkillBaseData and empty lists, so no
	 * getter returns null before the setters run.
	 */
	public HinaBaseData(){
		name="";
		onesNames = new ArrayList<String>();
		personality=PERSONALITY.NORMAL;
		sbd=new SkillBaseData();
		
		selfintros=new ArrayList<String>();
		topTeamInComments = new ArrayList<String>();
		topTeamCantInComments = new ArrayList<String>();
	}
	
	public String getName() {return name;}
	public void setName(String pname) {name = pname;}
	
	/**
	 * Stores a shallow copy, so later changes to the caller's list don't show here;
	 * getOnesNames(n) throws if n is outside 0 to size-1.
	 */
	public void setOnesNames(ArrayList<String> names){onesNames = new ArrayList<String>(names);}
	public String getOnesNames(int n){return onesNames.get(n);}
	
	
	/**
	 * Compares against each personality's display name, not the constant's name; an unmatched name
	 * is logged and the current personality (NORMAL by default) is kept.
	 */
	public void setPersonality(String personalityName){
		for(int i=0;i<PERSONALITY.values().length;i++){
			if(personalityName.equals(PERSONALITY.values()[i].getName())){
				personality=PERSONALITY.values()[i];
				return;
			}
		}
		Print.print("not exist personality ["+personalityName+"] on HinaBaseData setPersonality");
	}

	public PERSONALITY getPersonality() {return personality;}
	
	public SkillBaseData getSbd() {return sbd;}
	public void setSbd(SkillBaseData tsbd) {sbd=tsbd;}
	
	public void setSelfintros(ArrayList<String> intros)	{selfintros = new ArrayList<String>(intros);	}
	/**
	 * Returns the stored list itself, so a caller's edits change this object's data.
	 */
	public ArrayList<String> getSelfintros(){return selfintros;}
	
	public void setTopTeamInComments(ArrayList<String> comments){topTeamInComments = new ArrayList<String>(comments);}
	public ArrayList<String> getTopTeamInComments(){return topTeamInComments;}
	/**
	 * Picks uniformly with nextInt(size); on an empty list nextInt throws, so at least one comment
	 * must be set first.
	 */
	public String getTopTeamInComments(Random ra){return topTeamInComments.get(ra.nextInt(topTeamInComments.size()));}
	
	public void setTopTeamCantInComments(ArrayList<String> comments){topTeamCantInComments = new ArrayList<String>(comments);	}
	public ArrayList<String> getTopTeamCantInComments(){return topTeamCantInComments;}
	public String getTopTeamCantInComments(Random ra){return topTeamCantInComments.get(ra.nextInt(topTeamCantInComments.size()));}
}
