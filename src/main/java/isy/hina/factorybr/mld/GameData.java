/*
 * Holds the fonts, sound effects and CSV-driven game data that all scenes share, plus a few flags
 * passed between scenes. Only the constructor and LoadData fill it. The constructor creates empty
 * containers. LoadData loads one font per FONTS value and one sound per SOUNDS value, then reads
 * hina, spell, talent, manager, item and enemy-team CSV assets in that order, and finally
 * pre-renders common glyphs. Several lists are indexed by enum ordinal (se, etc, managerData), so
 * their order must match the enums. Most name lookups are linear searches that print a message and
 * return null when nothing matches.
 */
package isy.hina.factorybr.mld;

import miroTo.BZMediaPlayer;
import miroTo.BaseScene;
import miroTo.FONTS;
import miroTo.Intint;
import miroTo.MultiSceneActivity;
import miroTo.Print;
import miroTo.SOUNDS;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

//ゲーム全体で使いまわすための処理を記入
public class GameData{
	//とりあえず定数はここに設置
	public static final int	canHaveTalentSpellNum = 20; 
	
	/**
	 * Stays null until readTalentData runs inside LoadData, so getTalents and getTalent need
	 * LoadData to have run first.
	 */
	private ArrayList<TalentData> talents;

	
	public int getHBDnum() {
		return hbd.size();
	}

	public ArrayList<TalentData> getTalents() {
		return talents;
	}

	/**
	 * Exact, case-sensitive match. If two talents share a name, the earlier one wins. A missing
	 * name prints a message and returns null, so callers must check for null.
	 */
	public TalentData getTalent(String s) {

		for(TalentData td:this.getTalents()){
			if(td.getName().equals(s)) return td;
		}
		Print.print("not exist talent "+s+" : on GameData getTalent");
		return null;
	}
	
	/**
	 * Index k holds the sound for SOUNDS.values()[k]. LoadData appends one entry per enum value,
	 * null when neither file loads, so pse can look sounds up by ordinal.
	 */
	public ArrayList<Sound> se;
	private MultiSceneActivity activity;

	public BZMediaPlayer bzm;
	public boolean callingIntAD;
	public boolean isDemo;
	public boolean gotReward;
	
	/**
	 * Filled in file-number order (HinaBaseData_0, _1, ...), so a hina's index here equals its
	 * file number. getHBD(int) and getHinaNum rely on this.
	 */
	private ArrayList<HinaBaseData> hbd;

	private ArrayList<SkillBaseData> spells;

	private HashMap<FONTS,Font> fonts;

	private KeepBattleTeamClass kbtc;	//最後に出撃した陣を記録する（リトライ用）

	/**
	 * One inner list per ENUM_MAP value, indexed by ordinal. Each inner list holds that map's
	 * teams in file-number order.
	 */
	public ArrayList<ArrayList<EnemyTeamClass>> etc;		//敵データそのまとめ。 <マップ種類 , データのリスト>
	
	public boolean keepBGM;		//次のthemeSceneでBGMを保持する場合(retryの時)
	public boolean isBackCampFromBattle;
	
	/**
	 * Same count as getHBDnum.
	 */
	public int getHinasNumber(){
		return hbd.size();
	}
	
	public ArrayList<ItemData> itemData;		//アイテムに関するクラスのリスト

    /**
     * One slot per ENUM_MANAGER ordinal. A slot stays null if that manager's file cannot be
     * opened, and getManagerData then returns null.
     */
    private ManagerGirlData[] managerData = new ManagerGirlData[ENUM_MANAGER.values().length];

	
	/**
	 * Only creates empty containers and resets the flags. No assets are read here, so talents,
	 * fonts and itemData stay null until LoadData runs.
	 */
	public GameData(MultiSceneActivity activity){
		this.activity = activity;
		se = new ArrayList<Sound>();
		bzm = new BZMediaPlayer(activity);
		
		this.callingIntAD = false;
		this.isDemo = false;
		this.gotReward = false;
		
		hbd = new ArrayList<HinaBaseData>();
		spells = new ArrayList<SkillBaseData>();
		kbtc = new KeepBattleTeamClass();
		etc = new ArrayList<ArrayList<EnemyTeamClass>>();

		// These inner lists must exist before readEnemyTeamData calls etc.get(i).add.
		for(int i=0;i<ENUM_MAP.values().length;i++) etc.add(new ArrayList<EnemyTeamClass>());	//enum数の種類のマップを用意
		keepBGM = false;
		isBackCampFromBattle = false;
	}

    public ManagerGirlData getManagerData(ENUM_MANAGER em) {
        return managerData[em.ordinal()];
    }

    public KeepBattleTeamClass getKbtc() {
		return kbtc;
	}
	
	
	/**
	 * Fonts are created first because the last step prepares glyphs on FONT_K16. The spell loop
	 * ends at the first spell number whose file fails to open. For example, if HinaSpellData_0 to
	 * _11 exist, spells gets 12 entries and the loop stops at sc = 12 after printing a failure.
	 */
	public void LoadData(){
		Log.d("gd","sound loading");
		// 全て読み込む

		fonts = new HashMap<FONTS,Font>();
		
		//フォント読み込み
		for(int i=0;i<FONTS.values().length;i++){
			// createFont stores into the fonts map, so that map must be created just above.
			createFont(FONTS.values()[i]);
		}
		
		//音声読み込み OGGがなければWAVを読む
		for(int i=0;i<SOUNDS.values().length;i++){
			Sound so;

			try{
				// The .ogg file is tried first and the .wav file only when that fails. If both
				// fail, null holds this sound's place.
				so = SoundFactory.createSoundFromAsset(activity.getSoundManager(), this.activity, "se_" + SOUNDS.values()[i].getName() + ".ogg");
				se.add(so);
			}catch(Exception e){
				e.printStackTrace();
				try{
				so = SoundFactory.createSoundFromAsset(activity.getSoundManager(), this.activity, "se_" + SOUNDS.values()[i].getName() + ".wav");
				se.add(so);
				}catch(Exception e2){
					e2.printStackTrace();
					Log.d("ae","cant find this file:" + SOUNDS.values()[i].getName());
					// The null placeholder keeps later sounds at their ordinal positions. pse
					// skips null entries.
					se.add(null);
					continue;
				}
			}
		}

		readHinaBaseData(activity);
		int sc = 0;
		//スペルデータ読み込み
		while(true){
			SkillBaseData tsbd = this.LoadSkillDataToCSV(activity, true, sc);
			if(tsbd==null)break;
			spells.add(tsbd);
			sc++;
		}
		
		readTalentData(activity);

        readManagerData(activity);
		
		readItemData(activity);

		readEnemyTeamData(activity);

		
		this.standardLetterpacks(this.getFont(FONTS.FONT_K16));
		
		LoadedFirst = false;
	}
	/**
	 * Each font gets its own 1024x1024 bilinear-filtered texture atlas. It is loaded at once and
	 * stored under its enum key, replacing any earlier font for that key.
	 */
	public void createFont(FONTS f){
		ITexture FontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		Font font = FontFactory.createFromAsset(activity.getFontManager(),FontTexture, activity.getAssets(), "fonts/"+f.getFontName(), f.getFontSize(), true,-1);
		font.load();
		fonts.put(f, font);
	}
	
	/**
	 * Returns null before LoadData has created the fonts, or for a key whose font was never
	 * created.
	 */
	public Font getFont(FONTS f){
		return fonts.get(f);
	}
	
	public void extraLoading(MultiSceneActivity activity,BaseScene bs){
	}
	
	/**
	 * Glyphs are pre-rendered into the font texture, covering hiragana, katakana, full-width and
	 * half-width Latin letters, digits and common punctuation.
	 */
	private void standardLetterpacks(Font font) {
		//よく使う文字をあらかじめ用意しておく
		String s="あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをんがぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽぁぃぅぇぉゃゅょっ";
		font.prepareLetters(s.toCharArray());
		s="アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポーァィゥェォャュョッ";
		font.prepareLetters(s.toCharArray());
		s="ＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚ";
		font.prepareLetters(s.toCharArray());
		s="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.+-*/×「」[]()（）【】☆!?！？…～,、。\\￥:;：；";
		font.prepareLetters(s.toCharArray());
	}
	
	/**
	 * Any exception is swallowed, including the out-of-range index hit before LoadData has filled
	 * se. A missing or failed sound therefore plays nothing instead of stopping the caller.
	 */
	public void pse(SOUNDS s){
		try{
		Sound ts = se.get(s.ordinal());
		if(ts!=null) ts.play();
		}catch(Exception e){

		}
	}
	/**
	 * Opens HinaBaseData_0, _1, ... until open throws. That IOException ends the loop through the
	 * catch, so the "LOAD FAILED" print also shows up in a normal run, naming the first missing
	 * number. In each file the first column is a comment and is dropped, and the row index cc
	 * picks the field. Rows after index 5 are read but ignored.
	 */
	private void readHinaBaseData(MultiSceneActivity activity) {
		//ロード処理
		AssetManager assets = activity.getResources().getAssets();
		int num = 0;
		try{
			while(true){
				InputStream stream_in =
		        		assets.open("data/HinaBaseData/HinaBaseData_"+num+".csv");
				 
		        BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
		       
		        String line;
		        HinaBaseData thbd;
		        thbd = new HinaBaseData();
		        int cc=0;
			while ((line = br.readLine()) != null) {
				// StringTokenizer skips empty cells. A blank field between commas shifts every
				// later value one place left instead of giving an empty string.
				StringTokenizer st = new StringTokenizer(line,",");
				st.nextToken();	//コメント
		      //0 名前
		        if(cc==0){
                    thbd.setName(st.nextToken());
		        }else if(cc==1){	//1 お任せ名前（複数）
					ArrayList<String> tas=new ArrayList<String>();
					while(st.hasMoreTokens()){
						tas.add(st.nextToken());
					}
                    thbd.setOnesNames(tas);
		        }else if(cc==2){
                    thbd.setPersonality(st.nextToken());
		        }else if(cc==3){	//3.自己紹介（複数）
		        	ArrayList<String> tas=new ArrayList<String>();
					while(st.hasMoreTokens()){
						String ts = st.nextToken();
						// "@n" in the CSV marks a line break. It has no regex metacharacters, so
						// replaceAll treats it literally.
						ts = ts.replaceAll("@n", "\n");
						tas.add(ts);
					}
                    thbd.setSelfintros(tas);
		        }else if(cc==4){	//4.キャンプでのコメント Topチーム所属時
		        	ArrayList<String> tas=new ArrayList<String>();
					while(st.hasMoreTokens()){
						String ts = st.nextToken();
						ts = ts.replaceAll("@n", "\n");
						tas.add(ts);
					}
                    thbd.setTopTeamInComments(tas);
		        }else if(cc==5){	//5.キャンプでのコメント
		        	ArrayList<String> tas=new ArrayList<String>();
					while(st.hasMoreTokens()){
						String ts = st.nextToken();
						ts = ts.replaceAll("@n", "\n");
						tas.add(ts);
					}
                    thbd.setTopTeamCantInComments(tas);
                }
				cc++;
			}
			
	        	// The hina's own skill file shares its number. If it fails to open,
	        	// LoadSkillDataToCSV returns null and null is stored.
	        	thbd.setSbd(LoadSkillDataToCSV(activity,false,num));
				hbd.add(thbd);
				num++;
				br.close();
			}	
        
        
		}catch(IOException e){
		    e.printStackTrace();
		    Print.print("HINABASEDATA LOAD FAILED name:"+num);
		}
	    
	}
	
	//何番目のデータを読み込むかとIsSpellで取得スキルデータを決める
	public SkillBaseData LoadSkillDataToCSV(MultiSceneActivity activity,boolean IsSpell,int num){
		// Builds the path from IsSpell and num. For example, num 3 gives
		// data/skill/spell/HinaSpellData_3.csv when IsSpell is true and
		// data/skill/hinaskill/HinaSkillData_3.csv otherwise. Row 0 holds name, type, activation
		// type, cooldown and an optional effect name. Row 1 holds info, then fields that depend on
		// the type. Row 2 only switches on range mode, and every later row is one x,y range cell.
		// Null is returned only on an IOException, such as a missing file.
		SkillBaseData tsbd = new SkillBaseData();
		//ロード処理
		AssetManager assets = activity.getResources().getAssets();

		String path = "hinaskill/HinaSkillData_"+num;
		if(IsSpell)	path = "spell/HinaSpellData_" + num;
			try{
				InputStream stream_in = assets.open("data/skill/"+path+".csv");
				 
		        BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
		       
		        String line;
		        int cc=0;
		     //skill
				boolean range=false;
			while ((line = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line,",");
				// Before range mode, the first column of each row is a comment and is skipped.
				// Range rows have no comment column, just x then y.
				if(range==false){st.nextToken();}
				if(cc==0){
		        	tsbd.setName(st.nextToken());
		        	tsbd.setType(st.nextToken());
		        	Print.print("type:" + tsbd.getType().getName());
		        	tsbd.setActivatetype(st.nextToken());
		        	tsbd.setCD(Integer.parseInt(st.nextToken()));
		        	if(st.hasMoreTokens()){
		        		String sname = st.nextToken();
		        		// The effect column is optional. Without it, setMyEff is never called for
		        		// this skill.
		        		tsbd.setMyEff(ENUM_EFFECTS.get(sname));
		        	}
				}else if(cc==1){	
		        	tsbd.setInfo(st.nextToken());
					ENUM_SKILLTYPE est=tsbd.getType();
					if(est==ENUM_SKILLTYPE.SETOBJECT){
					tsbd.setT_object(st.nextToken());
					}else if(est==ENUM_SKILLTYPE.BULLETPLUSBADSTATUS){
				        tsbd.setCount(Integer.parseInt(st.nextToken()));
						tsbd.setTime(Float.parseFloat(st.nextToken()));
						while(st.hasMoreTokens()){tsbd.setAr_badst(st.nextToken());}
					}else if(est==ENUM_SKILLTYPE.BADSTATUS){
						String t=st.nextToken();
						// The literal "敵" sends the effect to opponents. Any other text, including
						// unexpected values, means allies.
						if(t.equals("敵")){tsbd.setEffToAlly(false);
						}else{tsbd.setEffToAlly(true);}
						tsbd.setTime(Float.parseFloat(st.nextToken()));
						while(st.hasMoreTokens()){tsbd.setAr_badst(st.nextToken());}
					}else if(est==ENUM_SKILLTYPE.SELFBUFF){
						tsbd.setTime(Float.parseFloat(st.nextToken()));
						while(st.hasMoreTokens()){tsbd.setAr_badst(st.nextToken());}
					}else if(est==ENUM_SKILLTYPE.BULLET){
						tsbd.setBtype(st.nextToken());
					}else if(est==ENUM_SKILLTYPE.HEAL){
						tsbd.setNums(Float.parseFloat(st.nextToken()));
					}else if(est==ENUM_SKILLTYPE.POWERUP){
						tsbd.setTime(Float.parseFloat(st.nextToken()));
					}else if(est==ENUM_SKILLTYPE.ATTACK){
						tsbd.setNums(Float.parseFloat(st.nextToken()));
					}
				}else if(cc==2){
					range=true;
				}else if((cc>2)&&(range)){
					// For example, a row "1,-2" adds the cell x = 1, y = -2 to the range list.
					Intint ii=new Intint();
					ii.x=Integer.parseInt(st.nextToken());
					ii.y=Integer.parseInt(st.nextToken());
					tsbd.setAr_range(ii);
				}
				cc++;
			}
			//hinaskilldataload
			br.close();
			return tsbd;
		}catch(IOException e){
		    e.printStackTrace();
		    Print.print("SKILL LOAD FAILED name:"+path);
		    return null;
		}
	    
	}
	private void readTalentData(MultiSceneActivity activity) {
		//ロード処理
		AssetManager assets = activity.getResources().getAssets();

		// Created fresh on each call, so reloading replaces the list instead of appending to it.
		talents = new ArrayList<TalentData>();
		
			try{
				InputStream stream_in = assets.open("data/TalentData.csv");
				 
		        BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));
		       
		        String line;
		        // The first row is a header and is skipped. Each later row is name, then info with
		        // "@n" turned into line breaks.
		        boolean first=false;
		     //talent data
			while ((line = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line,",");
				if(first==false){
					first=true;
				}else{
					String name = st.nextToken();
		        	String info = st.nextToken().replace("@n", "\n");
					talents.add(new TalentData(name,info));
		        }
			}

			br.close();
		}catch(IOException e){
		    e.printStackTrace();
		}
	    
	}

    private void readManagerData(MultiSceneActivity activity) {
        //ロード処理
        AssetManager assets = activity.getResources().getAssets();

        // One file per manager, named by its code. An open failure is caught inside the loop, so
        // the slot stays null and the next manager still loads.
        for(int i=0;i<ENUM_MANAGER.values().length;i++) {
            try {
                InputStream stream_in =
                        assets.open("data/Manager/ManagerData_" + ENUM_MANAGER.values()[i].getCode() + ".csv");

                BufferedReader br = new BufferedReader(new InputStreamReader(stream_in, "UTF-8"));

                String line;
                // The object is created only after the file opens, which is why a missing file
                // leaves this slot null.
                managerData[i] = new ManagerGirlData();
                int cc = 0;
                int tnum = 0;
                while ((line = br.readLine()) != null) {
                    StringTokenizer st = new StringTokenizer(line, ",");
                    st.nextToken();    //コメント

                    if (cc == 0) {
                        managerData[i].setFullname(st.nextToken());
                    } else if (cc == 1) {
                        managerData[i].setName(st.nextToken());
                    } else if (cc == 2) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setComment(s1);
                    } else if (cc == 3) {
                        String s1 = st.nextToken().replace("@n","\n");
                        managerData[i].setSkillinfo(s1);
                    } else if (cc == 4) {
                        // Rows 4, 5, 6, 17, 18 and 19 may hold any number of comments. Each one is
                        // passed to its setter separately.
                        while (st.hasMoreTokens()) {
                            String s1 = st.nextToken().replace("@n","\n");
                            managerData[i].setCampComments(s1);
                        }
                    } else if (cc == 5) {
                        while (st.hasMoreTokens()) {
                            String s1 = st.nextToken().replace("@n", "\n");
                            managerData[i].setGotoGameComments(s1);
                        }
                    } else if (cc == 6) {
                        while (st.hasMoreTokens()) {
                            String s1 = st.nextToken().replace("@n", "\n");
                            managerData[i].setGotoGameRestTrainingComments(s1);
                        }
                    } else if (cc == 7) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setTrainSelComment(s1);
                    } else if (cc == 8) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setTrainStatusComment(s1);
                    } else if (cc == 9) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setTrainSelFailComment(s1);
                    } else if (cc == 10) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setTrainKegaComment(s1);
                    } else if (cc == 11) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setTrainChooseComment(s1);
                    } else if (cc == 12) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setTrainFinishComment(s1);
                    } else if (cc == 13) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setTrainSuperGrowComment(s1);
                    } else if (cc == 14) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setTrainDontGrowComment(s1);
                    } else if (cc == 15) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setTrainCantComment(s1);
                    } else if (cc == 16) {
                        String s1 = st.nextToken().replace("@n", "\n");
                        managerData[i].setEtcComments(s1);
                    } else if (cc == 17) {
                        while (st.hasMoreTokens()) {
                            String s1 = st.nextToken().replace("@n", "\n");
                            managerData[i].setHinaPromoteDecideComments(s1);
                        }
                    } else if (cc == 18) {
                        while (st.hasMoreTokens()) {
                            String s1 = st.nextToken().replace("@n", "\n");
                            managerData[i].setHinaPromoteFailedComments(s1);
                        }
                    } else if (cc == 19) {
                        while (st.hasMoreTokens()) {
                            String s1 = st.nextToken().replace("@n", "\n");
                            managerData[i].setTopTeamPromotedComments(s1);
                        }
                    } else {
                        //20行目以降 トレーニングコメント
                        for (int k = 0; k < 3; k++) {
                            String s1 = st.nextToken().replace("@n", "\n");
                            managerData[i].setTrainingComments(tnum, k,s1);
                        }
                        tnum++;
                    }
                    cc++;
                }

                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	private void readItemData(MultiSceneActivity activity) {
		//ロード処理
		AssetManager assets = activity.getResources().getAssets();

		itemData = new ArrayList<ItemData>();

		try{
			// cid also counts the header line, so item IDs start at 1. The first data row gets ID
			// 1, the second ID 2, and so on.
			int cid = 0;
			InputStream stream_in = assets.open("data/ItemData.csv");

			BufferedReader br = new BufferedReader(new InputStreamReader(stream_in,"UTF-8"));

			String line;
			boolean first=false;
			//item data

			while ((line = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line,",");
				if(first==false){
					first=true;
				}else {
					ItemData tid = new ItemData();
					tid.setName(st.nextToken());
					tid.setRare(Integer.parseInt(st.nextToken()));
					tid.setLottery(Integer.parseInt(st.nextToken()));
					tid.setPrice(Integer.parseInt(st.nextToken()));
					tid.setKind(st.nextToken());

					// The sixth column depends on kind. It is a number for YARUKI and CLEVER,
					// effect text for TRAINING2, TRAINING3, TALENT, TALENTDELETE and STATUS, and
					// otherwise it is read and dropped so info and the comments stay in their
					// columns.
					if (tid.getKind() == ItemData.KIND.YARUKI || tid.getKind() == ItemData.KIND.CLEVER)
						tid.setPoint(Integer.parseInt(st.nextToken()));
					else if (tid.getKind() == ItemData.KIND.TRAINING2 || tid.getKind() == ItemData.KIND.TRAINING3
							|| tid.getKind() == ItemData.KIND.TALENT || tid.getKind() == ItemData.KIND.TALENTDELETE || tid.getKind() == ItemData.KIND.STATUS)
						tid.setEffect(st.nextToken());
					else
						st.nextToken();

					String info = st.nextToken().replaceAll("@n", "\n");
					tid.setInfo(info);

					String nitoricomment = st.nextToken().replaceAll("@n", "\n");
					tid.setNitoriComment(nitoricomment);

					String hinatalk = st.nextToken().replaceAll("@n", "\n");
					tid.setHinaTalk(hinatalk);

					tid.setID(cid);


					itemData.add(tid);
				}
				cid++;

			}

			br.close();
		}catch(IOException e){
			e.printStackTrace();
		}

	}

	/**
	 * The IOException from a missing file ends only the inner while loop, because the try sits
	 * inside the for. Each map keeps the teams it loaded before that.
	 */
	private void readEnemyTeamData(MultiSceneActivity activity) {
		//ロード処理
		AssetManager assets = activity.getResources().getAssets();

		for(int i=0;i<ENUM_MAP.values().length;i++) {
				try {
					int cc = 0;
					while (true) {

						//ファイルがなくなると例外で次のマップへ
						InputStream stream_in =
								assets.open("data/enemyTeam/enemyteam_" + ENUM_MAP.values()[i].getCode() + "_" + cc + ".csv");
						BufferedReader br = new BufferedReader(new InputStreamReader(stream_in, "UTF-8"));

						String line;
						EnemyTeamClass myEtc = new EnemyTeamClass();
						boolean first = false;
						//EnemyTeam data
						int mode = 0;
						while ((line = br.readLine()) != null) {
							StringTokenizer st = new StringTokenizer(line, ",");
							if (!first) {
								// The header row holds team name, strength rank name (converted to
								// a rank), AI level and the reward item.
								myEtc.setTeamName(st.nextToken());
								myEtc.setStrength(StatusExperienceClass.NameToRank(st.nextToken()));
								myEtc.setAIlevel(Integer.parseInt(st.nextToken()));

								myEtc.setItem(st.nextToken());
								first = true;
								Print.print("on GameData  TeamName:" + myEtc.getTeamName() + " Rank:" + myEtc.getAIlevel() + " Reward:" + myEtc.getItem());
							} else {
								// Each later row holds hina name, name, AI name, x, y, an on-field
								// flag, one rank name per ENUM_STATUS value in enum order, then
								// talent and spell lists introduced by "@talent" and "@spell".
								HinaData thd = new HinaData(activity, false, -1);
								//setter関連
								thd.setHinaName(st.nextToken(), false);
								thd.setName(st.nextToken(), false);
								thd.setAI(ENUM_HINAINAME.get(st.nextToken()), false);
								thd.setXY(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()), false);
								// A flag of 0 puts the hina on the field. Any other number keeps
								// it off.
								if (Integer.parseInt(st.nextToken()) == 0) thd.setOnField(true, false);
								else thd.setOnField(false, false);
								for (int k = 0; k < ENUM_STATUS.values().length; k++) {
									// The rank name is turned into a rank and then into the
									// experience value for that rank.
									thd.setStatusExp(ENUM_STATUS.values()[k],StatusExperienceClass.getEXP(StatusExperienceClass.NameToRank(st.nextToken())), false);
								}
								//talent spell load
								while(st.hasMoreTokens()) {
									String s = st.nextToken();
									if (s.equals("@talent")) mode = 1;
									else if (s.equals("@spell")) mode = 2;
									else {
										if(mode==1) thd.setTalent(s,false);	//取得判定をここではしない
										else if(mode==2)  thd.setSpell(s,false);
									}
								}
								myEtc.setHd(thd);
							}
						}
						etc.get(i).add(myEtc);
						br.close();
						cc++;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

	}
	
	/**
	 * Applies the player's vol_se level, mapped through getVolume, to every entry in se.
	 */
	public void setVol_se(){
		Log.d("ae", "gd:sesize:" + se.size());
		for(int i=0;i<se.size();i++){
			se.get(i).setVolume(getVolume(activity.pd.vol_se));
		}
	}
	/**
	 * Level 0 gives 0.0, 1 gives 0.4 and 2 gives 0.8. Every other value, including 3, negatives
	 * and larger numbers, gives full volume 1.0.
	 */
	public float getVolume(int n){
		if(n==0) return 0.0f;
		if(n==1) return 0.4f;
		if(n==2) return 0.8f;
		return 1.0f;
	}

	/**
	 * Linear search by exact name. The first match wins, and a missing name returns null after
	 * printing.
	 */
	public HinaBaseData getHBD(String HinaName) {
		for(int i=0;i<hbd.size();i++){
			if(hbd.get(i).getName().equals(HinaName)) {
				return hbd.get(i);
			}
		}
		Print.print("cant find ["+HinaName+"] on GameData.getHBD()");
		return null;
	}
	
	//順番通りがわかってるときに使う
	public HinaBaseData getHBD(int n){
		// No bounds check, so n must be from 0 to hbd.size() - 1 or get throws
		// IndexOutOfBoundsException.
		return hbd.get(n);
	}

	/**
	 * A missing name also returns 0, the same result as the first hina, so a caller cannot tell
	 * the two apart from the return value alone.
	 */
	public int getHinaNum(String HinaName){
		for(int i=0;i<hbd.size();i++){
			if(hbd.get(i).getName().equals(HinaName)) {
				return i;
			}
		}
		Print.print("cant find ["+HinaName+"] on GameData.getHinaNum()");
		return 0;
	}
	public ArrayList<SkillBaseData> getSpell() {
		
		return spells;
	}

	/**
	 * The first spell with a matching name wins. A missing name returns null after printing.
	 */
	public SkillBaseData getSpell(String SpellName){
		for(int i=0;i<spells.size();i++){
			if(spells.get(i).getName().equals(SpellName)){
				return spells.get(i);
			}
		}
		Print.print("cant find ["+SpellName+"] on GameData.getSpell()");
		return null;
	}

	/**
	 * Exact-name search over itemData, which is null until LoadData has run. A missing name
	 * returns null.
	 */
	public ItemData getItem(String s){
		for(ItemData id:itemData){
			if(id.getName().equals(s)) return id;
		}
		Print.print("can find s on Gamedata getItem");
		return null;
	}

	//cleverの値を名前に変換
	public String getCleverName(int n){
		// Values 0 to 3 have their own names. Every other value, including negatives and anything
		// above 3, falls through to the last name.
		if(n==0) return "アホ";
		else if(n==1) return "まぁまぁ";
		else if(n==2) return "普通";
		else if(n==3) return "賢い";
		else return "天才";
	}



	/**
	 * Within this class, only LoadData assigns this, setting it to false once loading finishes. As
	 * a boolean field it also starts out false.
	 */
	public boolean LoadedFirst;


}
