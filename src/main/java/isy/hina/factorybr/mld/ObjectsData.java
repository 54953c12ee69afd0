/*
 * Manages the single object that can stand on one board cell. An invisible 80x80 holder rectangle
 * is attached to the cell sprite and carries an animated sprite whose tile is the object's enum
 * ordinal. set spawns an object and makes the name non-empty, which marks it as existing. setDMG
 * applies damage and talent overrides; on destruction it may grant an item or fire thorns. update
 * counts down the lifetime in frames, and destroy clears the state and starts the enum's end
 * animation, whose listener finally hides the sprite and the holder.
 */
package isy.hina.factorybr.mld;

import miroTo.BaseScene;
import miroTo.POS;
import miroTo.SOUNDS;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class ObjectsData {
	private BaseScene bs;
	/**
	 * Kept at alpha 0, so it only groups the object sprite under the cell.
	 */
	private Rectangle sheet;//影※
	private Sprite myParent;//親スプライト（弾の発射元）
	private AnimatedSprite sp_object;
	private String name;
	private ENUM_OBJECTS myobj;
	private float hp;
    private float hpMAX;
    private boolean collision;//オブジェクトに当たり判定があるかどうか
    private int count_life;//残りライフ
    private int count_lifeMax;
    
    private boolean home;//識別用
    private boolean Neutrality;//発動者のいない中立オブジェクトか
    
    private BulletsManager mybm;

	/**
	 * Because destroy empties name at once, the object counts as gone while its end animation is
	 * still playing.
	 */
	public boolean isExist(){return !name.isEmpty();}
	public String getName() {return name;}
	public ENUM_OBJECTS getMyobj() {return myobj;}
    public boolean isCollision() {return collision;}
    public boolean isHome() {return home;}
    public boolean isNeutrality() {return Neutrality;}

    public void setNeutrality(boolean b) {Neutrality = b;}

    /**
     * Returns the holder's parent, the cell sprite passed to the constructor, which is used as the
     * object's area.
     */
    public RectangularShape getCol(){return (RectangularShape)sheet.getParent();}

    public ObjectsData(BaseScene pbs,Sprite parent,BulletsManager pbm){
    	bs = pbs;
    	mybm = pbm;
    	
    	name = "";
    	hp = 0;
    	hpMAX = 0;
    	collision = false;
    	count_life = 0;
    	count_lifeMax = 0;
    	home = true;
    	Neutrality = false;
    	
    	sheet = bs.getRectangle(80, 80);
    	sheet.setAlpha(0.0f);
    	sheet.setVisible(false);
    	parent.attachChild(sheet);
    	myParent = parent;
    	
    	sp_object = bs.getAnimatedSprite("sp_objects");
    	sheet.attachChild(sp_object);
    }
    
    public void set(HinaBattleClass thbc,ENUM_OBJECTS obj){//オブジェクト生成
    	myobj = obj;
    	name = obj.getName();
    	
    	// Item boxes ignore their creator, so they always take the neutral branch, with HP from
    	// getHPratio(0).
    	if(myobj == ENUM_OBJECTS.ITEMBOX){if(thbc != null){thbc = null;}}//アイテムボックスはカラステは何もできない
    	
    	// HP comes from the creator's max HP through the enum's ratio; in the neutral branch home
    	// is not touched and keeps its previous value.
    	if(thbc != null){//発動者がいれば現在HPやホーム判定を割合で適用する
    		hpMAX = obj.getHPratio(thbc.getHpmax());
    		home = thbc.isHome();
    		Neutrality = false;
    	}else{//いなければ0基準
    		hpMAX = obj.getHPratio(0);
    		Neutrality = true;
    	}
    	hp = hpMAX;
    	
    	// Lifetime in seconds becomes frames at 60 per update(); for example, 5 s gives 300
    	// updates. A negative lifetime becomes -1, which never ends.
    	count_lifeMax = obj.getSecond_Exist() < 0 ? -1 : obj.getSecond_Exist() * 60;//フレーム変換
    	count_life = count_lifeMax;
    	
    	// MasuClass.isCanMove reads this flag to decide whether the object blocks movement.
    	collision = obj.isCollosion();
    	
    	sheet.setVisible(true);
        // Tile, alpha, scale and rotation are reset because this sprite is reused for every spawn
        // on the cell, and earlier animations must not carry over.
        sp_object.setCurrentTileIndex(myobj.ordinal());
        sp_object.setAlpha(1.0f);
    	sp_object.setScale(1.0f);
    	sp_object.setRotation(0.0f);
        sp_object.setVisible(true);
        myobj.setStartIM(sp_object);
        
        // Only these six types play a spawn sound; any other type, item boxes included, is silent
        // here.
        if(myobj == ENUM_OBJECTS.FLOWER){
        	bs.gd.pse(SOUNDS.PYOI);
        }else if(myobj == ENUM_OBJECTS.BANANAKAWA){
        	bs.gd.pse(SOUNDS.OBJSET);
        }else if(myobj == ENUM_OBJECTS.KYUBAN){
        	bs.gd.pse(SOUNDS.OBJSET);
        }else if(myobj == ENUM_OBJECTS.TARU){
        	bs.gd.pse(SOUNDS.OBJSET);
        }else if(myobj == ENUM_OBJECTS.ROU){
        	bs.gd.pse(SOUNDS.OBJSET);
        }else if(myobj == ENUM_OBJECTS.SABOTEN){
        	bs.gd.pse(SOUNDS.PYOI);
        }
    }
    
    /**
     * The shake plays on every hit, and the HP check comes after the talent overrides. For
     * example, HP 30 and damage 10 leaves 20 and plays HIT. With 破壊王 on any non-TARU object, HP
     * becomes 0 and the object is destroyed. With ピッキンガー, an item box opens at once.
     */
    public void setDMG(float damage,HinaBattleClass crasher){//ダメージ処理
    	setDamageAnimation();
    	
    	hp -= damage;
    	if(crasher != null){
    		if(crasher.isHaveTalent("破壊王") && myobj != ENUM_OBJECTS.TARU){
    			hp = 0;
    		}
    	}
    	if(myobj == ENUM_OBJECTS.ITEMBOX && crasher != null){
    		if(crasher.isHaveTalent("ピッキンガー")){
    			hp = 0;
    		}
    	}
    	
    	// An item is given only when a playing unit breaks an item box; the item appears at the
    	// center of the cell sprite.
    	if(hp <= 0){//アイテム取得チェック
    		if(crasher != null && myobj == ENUM_OBJECTS.ITEMBOX && crasher.isPlaying()){
    			crasher.setHaveitemRandom(new POS(getCol().getX()+getCol().getWidth()/2,getCol().getY()+getCol().getHeight()/2));
    			crasher.setTalkBalloon_ItemGet();
    			bs.gd.pse(SOUNDS.ITEMGET);
    		}
    		
    		if(myobj == ENUM_OBJECTS.SABOTEN){//サボテンの棘
    			// Thorns are fired from the cell sprite for the side stored in home.
    			mybm.setFire(myParent, isHome(), ENUM_BULLETTYPE.TOGE);
    		}
    		
    		bs.gd.pse(SOUNDS.BURN);
    		destroy();
    	}else{bs.gd.pse(SOUNDS.HIT);}
    }

    public void update() {
    	if(isExist()){
    		// Once destroy has emptied the name, isExist fails, so the countdown stops.
    		if(count_lifeMax != -1){//終了なしかどうか
    			count_life--;
    			if(count_life <= 0){
    				destroy();
    			}
    		}
    	}
    }

    public void destroy(){
    	count_life = 0;
		name = "";
		// Moves the object sprite onto the holder's own coordinates before the end animation
		// starts.
		sp_object.setPosition(sheet);
		collision = false;
    	myobj.setEndIM(sp_object, getIML_vis_false());
    }
    
    /**
     * Shakes horizontally with amplitudes 10, 8, 6 and 4. Each left/right/left triple nets zero,
     * and the closing −2/+2 pair does too. That is 14 steps of 0.02 s, about 0.28 s, then a 0.1 s
     * pause and a reset to (0,0). Resetting and clearing modifiers first keeps rapid hits from
     * drifting the sprite.
     */
    public void setDamageAnimation(){
    	sp_object.setPosition(0,0);
		sp_object.clearEntityModifiers();
		sp_object.setScale(1.0f);
		sp_object.registerEntityModifier(new SequenceEntityModifier(
				new MoveByModifier(0.02f, -10, 0),
				new MoveByModifier(0.02f, 20, 0),
				new MoveByModifier(0.02f, -10, 0),
				
				new MoveByModifier(0.02f, -8, 0),
				new MoveByModifier(0.02f, 16, 0),
				new MoveByModifier(0.02f, -8, 0),
				
				new MoveByModifier(0.02f, -6, 0),
				new MoveByModifier(0.02f, 12, 0),
				new MoveByModifier(0.02f, -6, 0),
				
				new MoveByModifier(0.02f, -4, 0),
				new MoveByModifier(0.02f, 8, 0),
				new MoveByModifier(0.02f, -4, 0),
				
				new MoveByModifier(0.02f, -2, 0),
				new MoveByModifier(0.02f, 2, 0),
				
				new DelayModifier(0.1f, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					sp_object.setPosition(0,0);
				}
				})));
    }
    /**
     * destroy uses this listener, so the holder stays visible until the end animation finishes,
     * then the animated entity and the holder are hidden together.
     */
    public IEntityModifier.IEntityModifierListener getIML_vis_false(){
    	return new IEntityModifier.IEntityModifierListener(){
		@Override
		public void onModifierStarted(IModifier<IEntity> pModifier,
				IEntity pItem) {}
		@Override
		public void onModifierFinished(IModifier<IEntity> pModifier,
				IEntity pItem) {
			pItem.setVisible(false);
			sheet.setVisible(false);
		}};
    }
}
