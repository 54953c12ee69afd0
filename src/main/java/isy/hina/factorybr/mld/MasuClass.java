/*
 * Models one board cell at grid position (x, y). The constructor picks the cell's tile image and
 * its LINE from the column, and adds three colored 80x80 overlays that flash when a heal, attack
 * or random bad-status field is placed on the cell. It also gives the cell an ObjectsData for an
 * object standing on it. The cell keeps its occupant, a move reservation with a frame counter, and
 * the three field records. update must run once per frame to expire the reservation and age the
 * object, and isCanMove combines these states to decide whether a unit may enter.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.MultiSceneActivity;
import miroTo.POS;

import java.util.ArrayList;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class MasuClass {
	private BaseScene bs;
    private MultiSceneActivity ma;
    private int x;
    private int y;
    
    public Sprite sp_masu;
    private Rectangle rect_heal;
    private Rectangle rect_attack;
    private Rectangle rect_badst;

    private ObjectsData od;//このマス面にオブジェクトがあるかどうか
    private LINE line;
    private HinaBattleClass onHina;//このマス上にいるカラステ
    private masuEffect healField;//マス上に発生してるフィールド
    private masuEffect attackField;//マス上に発生してる攻撃用フィールド
    private masuBadstEffect badstField;//マス上に発生してるランダム状態異常フィールド
    
    private boolean moveReserved;//移動先としてキープされている
    private int mrcount;

	//アクセサ
    public ObjectsData getOd() {return od;}
	public HinaBattleClass getOnHina() {return onHina;}
	public void setOnHina(HinaBattleClass thbc) {onHina = thbc;}
	public boolean isMoveReserved() {return moveReserved;}
	public void setMoveReserved(boolean b) {moveReserved = b;}
	public int getMrcount() {return mrcount;}
	public void setMrcount(int n) {mrcount = n;}
	public void plusMrcount() {mrcount++;}
	public masuEffect getHealField() {return healField;}
	public masuBadstEffect getBadstField() {return badstField;}
	public masuEffect getAttackField() {return attackField;}
	
	//===カラステスキル参照用===
	private HinaBattleClass hinaskillLink;
    public void setHinaskillLink(HinaBattleClass thbc) {hinaskillLink = thbc;}
    public HinaBattleClass getHinaskillLink() {return hinaskillLink;}
    //===カラステスキル参照用===
	
	private void actRect_heal(){//回復フィールドを表示にする
		rect_heal.setVisible(true);
        rect_heal.setAlpha(0.5f);
        rect_heal.clearEntityModifiers();
        rect_heal.registerEntityModifier(new AlphaModifier(0.4f, 0.5f, 0.0f, bs.getIML_vis_false()));
	}
	/**
	 * Same pattern for the red overlay, starting from alpha 0.6, the alpha given to it in the
	 * constructor.
	 */
	private void actRect_attack(){//攻撃用フィールドを表示にする
		rect_attack.setVisible(true);
        rect_attack.setAlpha(0.6f);
        rect_attack.clearEntityModifiers();
        rect_attack.registerEntityModifier(new AlphaModifier(0.4f, 0.6f, 0.0f, bs.getIML_vis_false()));
	}
	/**
	 * Same pattern for the purple overlay, starting from alpha 0.7, the alpha given to it in the
	 * constructor.
	 */
	private void actRect_badst(){//ランダム状態異常を表示にする
		rect_badst.setVisible(true);
        rect_badst.setAlpha(0.7f);
        rect_badst.clearEntityModifiers();
        rect_badst.registerEntityModifier(new AlphaModifier(0.4f, 0.7f, 0.0f, bs.getIML_vis_false()));
	}
	
	public enum LINE{//手前・中間・後衛 どのラインに属するか
		FRONT,
		MIDDLE,
		BACK,
	}
	
	/**
	 * One class serves both healField and attackField; det empties the record, and set fills it
	 * and flashes the matching overlay.
	 */
	public class masuEffect{//マス上に発生しているエフェクトの設定用
		private HinaBattleClass user;
		private String skillname;
		private float num;
		
		public HinaBattleClass getUser() {return user;}
		public String getSkillname() {return skillname;}
		public float getNum() {return num;}
		public masuEffect() {det();}
		public void det(){
			user = null;
			skillname = "";
			num = 0.0f;
		}
		/**
		 * isHeal chooses the green or red flash. For the skill 四天王の拳 it also plays the STAMP
		 * effect at the cell center on phbc's side, so phbc must not be null for that skill.
		 */
		public void set(HinaBattleClass phbc,String pskill,float pNum,boolean isHeal){
			user = phbc;
			skillname = pskill;
			num = pNum;
			
			if(isHeal){
				actRect_heal();
			}else{
				actRect_attack();
			}
			
			if(pskill.equals("四天王の拳")){
				ENUM_EFFECTS.STAMP.set(bs, getCenter(), phbc.isHome());
			}
		}
	}
	
	public class masuBadstEffect{//ランダム状態異常の発動条件設定用
		private HinaBattleClass user;//スキル発動者
		private String skillname;//発動スキル名
		private ArrayList<ENUM_BADSTATUS> onBadst;//発動する状態異常達
		private int badstTime;//状態異常発動時間
		private boolean effToAlly;//味方に効くか
	    
		public HinaBattleClass getUser() {return user;}
		public String getSkillname() {return skillname;}
		public ArrayList<ENUM_BADSTATUS> getOnBadst() {return onBadst;}
		public int getBadstTime() {return badstTime;}
		public boolean isEffToAlly() {return effToAlly;}
		public masuBadstEffect() {det();}
		public void det(){
			user = null;
			skillname = "";
			onBadst = new ArrayList<ENUM_BADSTATUS>();
			badstTime = 0;
			effToAlly = false;
		}
		/**
		 * The new list is a copy of tar, so later edits to the caller's list leave the field
		 * unchanged. The clear() first empties the old list, which any holder of an earlier
		 * getOnBadst() result will also see.
		 */
		public void set(HinaBattleClass phbc,String pskill,ArrayList<ENUM_BADSTATUS> tar,int time,boolean pEffToAlly){
			user = phbc;
			skillname = pskill;
			badstTime = time;
			onBadst.clear();
			onBadst = new ArrayList<ENUM_BADSTATUS>(tar);
			effToAlly = pEffToAlly;
			
			actRect_badst();
		}
	}
	
    public MasuClass(MultiSceneActivity pma,BaseScene pbs,BulletsManager pbm, int px, int py) {
        ma = pma;
        bs = pbs;

        x = px;
        y = py;
        
        TiledTextureRegion ttr = bs.getTiledTextureRegion("sp_masu");
        
        // Column picks the tile: 0→0, 1–2→1, 3→2, 4→5, 5–6→4, and any other column→3.
        if(x == 0){sp_masu = bs.getSprite(ttr.getTextureRegion(0));}
        else if(x == 1||x == 2){sp_masu = bs.getSprite(ttr.getTextureRegion(1));}
        else if(x == 3){sp_masu = bs.getSprite(ttr.getTextureRegion(2));}
        else if(x == 4){sp_masu = bs.getSprite(ttr.getTextureRegion(5));}
        else if(x == 5||x == 6){sp_masu = bs.getSprite(ttr.getTextureRegion(4));}
        else{sp_masu = bs.getSprite(ttr.getTextureRegion(3));}
        sp_masu.setZIndex(1);//マスがちゃんと前にくるように
        bs.attachChild(sp_masu);
        
        // The overlays are added in the order heal, attack, bad status, so when several flash at
        // once the later ones draw on top.
        rect_heal = bs.getRectangle(80, 80);
        rect_heal.setColor(0.3f, 1, 0.3f, 0.5f);
        rect_heal.setVisible(false);
        sp_masu.attachChild(rect_heal);
        
        rect_attack = bs.getRectangle(80, 80);
        rect_attack.setColor(1, 0, 0, 0.6f);
        rect_attack.setVisible(false);
        sp_masu.attachChild(rect_attack);
        
        rect_badst = bs.getRectangle(80, 80);
        rect_badst.setColor(0.8f, 0, 0.8f, 0.7f);
        rect_badst.setVisible(false);
        sp_masu.attachChild(rect_badst);
        
        // ObjectsData attaches its own holder rectangle under sp_masu, so any object on this cell
        // is placed relative to the cell.
        od = new ObjectsData(bs, sp_masu, pbm);
        
        // Columns 0 and 7 are BACK, 3 and 4 are FRONT, and all others are MIDDLE.
        if(x == 0 || x == 7){line = LINE.BACK;}
        else if(x == 3 || x == 4){line = LINE.FRONT;}
        else{line = LINE.MIDDLE;}
        
        onHina = null;
        healField = new masuEffect();
        attackField = new masuEffect();
        badstField = new masuBadstEffect();
        moveReserved = false;
        mrcount = 0;
    }

    public POS getPOS(){return new POS(sp_masu.getX(), sp_masu.getY());}
    public POS getCenter(){return new POS(sp_masu.getX()+sp_masu.getWidth()/2, sp_masu.getY()+sp_masu.getHeight()/2);}
    
    public int getX() {return x;}
    public int getY() {return y;}
    public LINE getLine() {return line;}
    
    /**
     * A cell can be entered only if nobody stands on it, it is not reserved, and it has either no
     * object or an object without collision; a non-colliding object does not block.
     */
    public boolean isCanMove(){//動ける条件
    	return (onHina == null && !moveReserved &&
    			(!od.isExist() || !od.isCollision()));//行動条件
    }
    /**
     * A home player owns columns below 4; otherwise the player owns columns 4 and up.
     */
    public boolean isPlayersArea(MatchManager mm){//プレイヤーが動けるエリアかどうか
    	return mm.isPlayerIsHome()?x < 4:x >= 4;
    }

    /**
     * A reservation survives while mrcount stays at or below 60, so the 61st update after
     * reserving releases it. Without a reservation the counter is held at 0. The cell's object
     * lifetime is advanced on every call.
     */
    public void update() {
        if(moveReserved){
        	mrcount++;
        	if(mrcount > 60){//60フレームを超えたら予約を解除する
        		mrcount = 0;
        		moveReserved = false;
        	}
        }else{mrcount = 0;}
        
        od.update();
    }
}
