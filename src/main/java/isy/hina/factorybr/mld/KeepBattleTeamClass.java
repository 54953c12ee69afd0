/*
 * Holds one battle's setup and result: the enemy roster, whether the player is the home side,
 * which side won, both team names and a team clever value. reset restores the same defaults the
 * constructor sets.
 */
package isy.hina.factorybr.mld;

import java.util.ArrayList;

public class KeepBattleTeamClass
{
	private ArrayList<HinaData> enemys;
	
	private boolean playerHome;
		
	private boolean winHome;
	
	private String teamName_ally;
	private String teamName_enemy;
	
	private int teamClever;
		
	public KeepBattleTeamClass()
	{
		enemys = new ArrayList<HinaData>();
		
		playerHome = true;
	
		winHome = false;
		
		teamName_ally = "雛ちゃんズ";
		teamName_enemy = "デモエネミーズ";
		
		teamClever = 0;
	}
	
	public ArrayList<HinaData> getEnemys()
	{
		return enemys;
	}
	
	/**
	 * Appends one enemy rather than replacing the list.
	 */
	public void setEnemys(HinaData hd)
	{
		enemys.add(hd);
	}
	
	public void setPlayerHome(boolean b)
	{
		playerHome = b;
	}
	
	public boolean isPlayerHome()
	{
		return playerHome;
	}
	
	public void setTeamName_ally(String tname)
	{
		teamName_ally = tname;
	}

	public void setTeamName_enemy(String tname)
	{
		teamName_enemy = tname;
	}

	public String getTeamName_ally()
	{
		return teamName_ally;
	}
	
	public String getTeamName_enemy()
	{
		return teamName_enemy;
	}
	
	public void setWinHome(boolean b)
	{
		winHome = b;
	}
	
	public boolean isWinHome()
	{
		return winHome;
	}
	
	/**
	 * The result is stored as the winning side, so forceLose picks the side opposite the player.
	 * isPlayerWin is true when the player's side equals the winning side, e.g. playerHome false
	 * and winHome false gives a win.
	 */
	public void forceLose()
	{
		winHome =  !playerHome;
	}
	
	public void forceWin()
	{
		winHome = playerHome;
	}
	
	public boolean isPlayerWin()
	{
		return (playerHome == winHome);
	}
	
	public void setTeamClever(int clever)
	{
		teamClever = clever;
	}
	
	public int getTeamClever()
	{
		return teamClever;
	}
	
	public void reset()
	{
		enemys.clear();
		playerHome = true;
		winHome = false;
		teamName_ally = "雛ちゃんズ";
		teamName_enemy = "デモエネミーズ";
		teamClever = 0;
	}
}
