/*
 * Holds one manager's display texts: a name, a full name, a comment and skill info, single
 * training-status lines, a grid of training lines, and several lists of alternative lines. Each
 * scalar string has a plain setter and getter. The set methods for lists append rather than
 * replace, and their getters return either a chosen index or a random element. The constructor
 * fills every string with "" and creates every list empty, so a getter returns null only if a
 * setter was given null.
 */
package isy.hina.factorybr.mld;

import java.util.ArrayList;
import java.util.Random;

public class ManagerGirlData {
	private String fullname;
	private String name;
	private String comment;
	private String skillinfo;
	private ArrayList<String> campComments;
	private ArrayList<String> gotoGameComments;
	private ArrayList<String> gotoGameRestTrainingComments;
	private String trainSelComment;
	private String trainStatusComment;
	private String trainSelFailComment;
	private String trainKegaComment;
	private String trainChooseComment;
	private String trainFinishComment;
	private String trainSuperGrowComment;
	private String trainDontGrowComment;
	private String trainCantComment;
	/**
	 * Rows are indexed by ENUM_TRAINING ordinal and columns 0 to 2; the constructor sizes and
	 * blanks it.
	 */
	private String[][] trainingComments;
	private String etcComments;
	private ArrayList<String> hinaPromoteDecideComments;
	private ArrayList<String> hinaPromoteFailedComments;
	private ArrayList<String> topTeamPromotedComments;
	
	public void setFullname(String pt) {
		fullname=pt;
	}

	public String getFullname() {
		return fullname;
	}
	
	public void setName(String pt){
		name=pt;
	}
	
	public String getName(){
		return name;
	}
	
	public void setComment(String pt) {
		comment=pt;
	}

	public String getComment() {
		return comment;
	}
	
	public void setSkillinfo(String pt) {
		skillinfo=pt;
	}

	public String getSkillinfo() {
		return skillinfo;
	}

	/**
	 * Each call adds one more alternative line, and calling it again with the same text adds a
	 * duplicate that doubles that line's chance in the random getter.
	 */
	public void setCampComments(String pt){
		campComments.add(pt);
	}
	
	/**
	 * An index outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public String getCampComments(int ix) {
		return campComments.get(ix);
	}

	public String getCampComments() {
		// Picks uniformly with the instance's own Random. With an empty list, nextInt(0) throws
		// IllegalArgumentException, so at least one setCampComments call must come first. With
		// three lines, each has a one-in-three chance.
		return campComments.get(ra.nextInt(campComments.size()));
	}

	public void setGotoGameComments(String pt){
		gotoGameComments.add(pt);
	}
	
	public String getGotoGameComments(int ix){
		return gotoGameComments.get(ix);
	}
	
	public String getGotoGameComments(){
		// Same uniform pick as the camp lines, with the same need for a non-empty list.
		return gotoGameComments.get(ra.nextInt(gotoGameComments.size()));
	}

	public void setGotoGameRestTrainingComments(String pt) {
		gotoGameRestTrainingComments.add(pt);
	}

	public String getGotoGameRestTrainingComments(int ix) {
		return gotoGameRestTrainingComments.get(ix);
	}
	
	public String getGotoGameRestTrainingComments(){
		// Same uniform pick, with the same need for a non-empty list.
		return gotoGameRestTrainingComments.get(ra.nextInt(gotoGameRestTrainingComments.size()));
	}
	
	public void setTrainSelComment(String pt){
		trainSelComment=pt;
	}
	
	public String getTrainSelComment(){
		return trainSelComment;
	}
	
	public void setTrainStatusComment(String pt) {
		trainStatusComment = pt;
	}

	public String getTrainStatusComment() {
		return trainStatusComment;
	}

	public void setTrainSelFailComment(String pt) {
		trainSelFailComment = pt;
	}

	public String getTrainSelFailComment() {
		return trainSelFailComment;
	}
	
	public void setTrainKegaComment(String pt) {
		trainKegaComment = pt;
	}

	public String getTrainKegaComment() {
		return trainKegaComment;
	}
	
	public void setTrainChooseComment(String pt){
		trainChooseComment = pt;
	}
	
	public String getTrainChooseComment(){
		return trainChooseComment;
	}

	public void setTrainFinishComment(String pt){
		trainFinishComment = pt;
	}
	
	public String getTrainFinishComment(){
		return trainFinishComment;
	}
	
	public void setTrainSuperGrowComment(String pt){
		trainSuperGrowComment = pt;
	}
	
	public String getTrainSuperGrowComment(){
		return trainSuperGrowComment;
	}
	
	public void setTrainDontGrowComment(String pt){
		trainDontGrowComment = pt;
	}
	
	public String getTrainDontGrowComment(){
		return trainDontGrowComment;
	}
	
	public void setTrainCantComment(String pt) {
		trainCantComment = pt;
	}

	public String getTrainCantComment() {
		return trainCantComment;
	}

	public void setEtcComments(String pt) {
		etcComments = pt;
	}

	public String getEtcComments() {
		return etcComments;
	}

	public void setTrainingComments(int ix,int iy,String pf){
		// ix must be below the number of ENUM_TRAINING values and iy below 3, otherwise
		// ArrayIndexOutOfBoundsException is thrown.
		trainingComments[ix][iy] = pf;
	}

	public String getTrainingComments(int ix,int iy){
		return trainingComments[ix][iy];
	}
	
	public void setHinaPromoteDecideComments(String pt){
		hinaPromoteDecideComments.add(pt);
	}
	
	public String gethinaPromoteDecideCommentsString(int iy){
		return hinaPromoteDecideComments.get(iy);
	}
	
	/**
	 * Unlike the camp and game-line pickers, this overload draws from the caller's Random, so a
	 * seeded generator gives repeatable picks. An empty list still makes nextInt throw.
	 */
	public String gethinaPromoteDecideCommentsString(Random ra){
		return hinaPromoteDecideComments.get(ra.nextInt(hinaPromoteDecideComments.size()));
	}

	public void setHinaPromoteFailedComments(String pt){
		hinaPromoteFailedComments.add(pt);
	}
	
	public String gethinaPromoteFailedCommentsString(int iy){
		return hinaPromoteFailedComments.get(iy);
	}

	/**
	 * Also uses the caller's Random, and throws on an empty list.
	 */
	public String gethinaPromoteFailedCommentsString(Random ra){
		return hinaPromoteFailedComments.get(ra.nextInt(hinaPromoteFailedComments.size()));
	}
	
	public void setTopTeamPromotedComments(String pt){
		topTeamPromotedComments.add(pt);
	}
	
	/**
	 * This list has only indexed access, with no random pick.
	 */
	public String gettopTeamCommentsString(int iy){
		return topTeamPromotedComments.get(iy);
	}

	/**
	 * Shared by the three random getters that take no argument. It is created at the end of the
	 * constructor.
	 */
	private Random ra;
	
	public ManagerGirlData() {
		// The row count follows the ENUM_TRAINING constants, so adding a constant adds a row with
		// no other change.
		trainingComments = new String[ENUM_TRAINING.values().length][3];
		this.fullname = "";
		this.name = "";
		this.comment = "";
		this.skillinfo = "";
		this.campComments = new ArrayList<String>();
		this.gotoGameComments = new ArrayList<String>();
		this.gotoGameRestTrainingComments = new ArrayList<String>();
		this.trainSelComment = "";
		this.trainStatusComment = "";
		this.trainSelFailComment = "";
		this.trainKegaComment = "";
		this.trainChooseComment = "";
		this.trainFinishComment = "";
		this.trainSuperGrowComment = "";
		this.trainDontGrowComment = "";
		this.trainCantComment = "";
		this.etcComments = "";
		this.hinaPromoteDecideComments = new ArrayList<String>();
		this.hinaPromoteFailedComments = new ArrayList<String>();
		this.topTeamPromotedComments = new ArrayList<String>();
		// Replaces the nulls of the new array with "", so a cell that was never set reads as an
		// empty string.
		for (int i = 0; i < trainingComments.length; i++) {
			for (int j = 0; j < 3; j++) {
				trainingComments[i][j] = "";
			}
		}
		ra = new Random();
	}
}
