/*
 * Names each sound effect as a constant and gives it a string key through getName. Every constant
 * overrides the abstract getName with its own body, so a constant added without one won't compile.
 * The keys are mostly the constant names in lower case, but a few use mixed case, so getName, not
 * name(), gives the right string.
 */
package miroTo;

public enum SOUNDS {
	DECIDE   {public String getName() {return "decide";}}, 
	CANCEL   {public String getName() {return "cancel";}}, 
	CUR   {public String getName() {return "cur";}}, 
	WHISTLE   {public String getName() {return "whistle";}},
	/**
	 * Its key is "whistleEnd" in mixed case, so lower-casing the constant name would not match it.
	 */
	WHISTLEEND   {public String getName() {return "whistleEnd";}},
	PRESS    {public String getName() {return "press";}},
	BUY   {public String getName() {return "buy";}},
	KAKUNIN    {public String getName() {return "kakunin";}},
	TALK   {public String getName() {return "talk";}},
	SET   {public String getName() {return "set";}},
	ITEMUSE   {public String getName() {return "itemuse";}},
	SWING   {public String getName() {return "swing";}},
	RANKUP   {public String getName() {return "rankup";}},
	ARROW  {public String getName() {return "arrow";}},
	PYOI    {public String getName() {return "pyoi";}},
	WIND   {public String getName() {return "wind";}},
	GUARD    {public String getName() {return "guard";}},
	BULLET   {public String getName() {return "bullet";}},
	SPELL    {public String getName() {return "spell";}},
	WIN    {public String getName() {return "win";}},
	LOSE    {public String getName() {return "lose";}},
	
	HIT   {public String getName() {return "hit";}},
	KEIKOKU   {public String getName() {return "keikoku";}},
	WALLBREAK   {public String getName() {return "wallbreak";}},
	BURN  {public String getName() {return "burn";}},
	THUNDER    {public String getName() {return "thunder";}},
	RESUMPTION    {public String getName() {return "resumption";}},
	DOWN   {public String getName() { return "down";}},
	
	TRAP   {public String getName() { return "trap";}},
	OBJSET   {public String getName() { return "objset";}},
	BOX   {public String getName() { return "box";}},
	ITEMGET   {public String getName() { return "itemget";}},
	/**
	 * "fitemUse" and "skillCharge" below are also mixed case and differ from the lower-cased
	 * constant names.
	 */
	FITEMUSE   {public String getName() { return "fitemUse";}},
	HEAL   {public String getName() { return "heal";}},
	SKILL   {public String getName() { return "skill";}},
	SKILLCHARGE   {public String getName() { return "skillCharge";}},
	TSUKI  {public String getName() { return "tsuki";}},
	HASAMI   {public String getName() { return "hasami";}},
	KAMIKUDAKI   {public String getName() { return "kamikudaki";}},
	
	VS   {public String getName() { return "vs";}},
	GAO   {public String getName() { return "gao";}},
	CYMBAL   {public String getName() { return "cymbal";}},
	
	NOROI   {public String getName() { return "noroi";}},
	/**
	 * This semicolon ends the constant list; it is needed because the enum goes on to declare a
	 * method.
	 */
	;

	/**
	 * Abstract, so each constant must supply its own key string.
	 */
	public abstract String getName();
}
