/*
 * Plays one combat action, in which a source unit acts on one or more targets, as a per-frame
 * animation. parseBattleFilm fills the film from a byte message and resolves unit ids to Pet
 * objects. start() then enables cycle(), which runs a state machine chosen by local and returns a
 * screen-shake request each frame. At the attack key frame, cycleAttack applies the damage, MP and
 * stun results and queues AttackEffect and CartoonPlayer objects into players; cyclePlayers
 * advances and drops them, and paint draws the effects. The film is finished once isFrameOver()
 * sees both isOver and an empty players list.
 */
package com.galvoria.loong;

import com.talritia.loongtjsb.R;
import com.galvoria.loong.common.Utilities;
import com.galvoria.loong.common.data.Pet;
import com.galvoria.loong.image.CartoonPlayer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaManager;

public class BattleFilm {
    /**
     * Destination of the MOVETO walk, filled on its first frame from the targets' face points.
     */
    public int[] xy = new int[2];
    /**
     * Battle position id of the acting unit, resolved to srcPet through
     * Battle.finBattleUnitByPointId.
     */
    public byte source;
    /**
     * Kind of action, matched against the MOVIE_ constants; cycle copies it into type each frame,
     * and a value of 2 ends the film on its first cycle.
     */
    public byte local;
    /**
     * Attacker's MP after the action, read as an unsigned byte (0 to 255) and applied to srcPet at
     * the key attack frame.
     */
    public int sourceMp;
    public String skillName;//技能名称
    /**
     * The per-target arrays are parallel: index i of target, targetPet, crit, hit, block, damage,
     * mp, state and targetProDatas all describe the same target, and parseBattleFilm sizes each to
     * the same count.
     */
    public byte[] target;//攻击目标
    /**
     * Per-target flag; a 1 marks a critical hit, which shows a burst and shakes the screen only
     * when that target's damage is negative.
     */
    public byte[] crit;
    /**
     * Per-target flag; 0 means the attack missed and plays the dodge effects, any other value
     * counts as a hit.
     */
    public byte[] hit;

    /**
     * Per-target flag; 1 means the hit was blocked, which keeps the target's current animation and
     * plays block effects instead of the hurt animation.
     */
    public byte[] block;
    //服务器返回角色的伤害
    public int[] damage;
    /**
     * Per-target MP after the action, read unsigned and written as the absolute MP value rather
     * than added.
     */
    public int[] mp;
    // 攻击状态
    public byte[] state;
    public byte huiHeShu;
    //加属性表现用数据
    ProChangeData atkProData = null;
    /**
     * One entry per target; each holds the property codes that become up (type 15) and down (type
     * 16) effects on that target.
     */
    private ProChangeData[] targetProDatas = null;

    //攻击动作的类型
    public static final int ANIM_LEFT_WALK = 0;
    /**
     * Left and right variants sit at consecutive values, so code adds getFaceto() to a LEFT
     * constant: a facing of 0 keeps the left animation and 1 picks the right one, for example 1 +
     * ANIM_LEFT_ATTACK gives 5.
     */
    public static final int ANIM_RIGHT_WALK = 1;
    public static final int ANIM_LEFT_WAIT_ATTACK = 2;
    public static final int ANIM_RIGHT_WAIT_ATTACK = 3;
    public static final int ANIM_LEFT_ATTACK = 4;
    public static final int ANIM_RIGHT_ATTACK = 5;
    public static final int ANIM_LEFT_SKILL = 6;
    public static final int ANIM_RIGHT_SKILL = 7;
    public static final int ANIM_LEFT_HITED = 8;
    public static final int ANIM_RIGHT_HITED = 9;
    public static final int ANIM_LEFT_DIE = 10;
    public static final int ANIM_RIGHT_DIE = 11;
    public static final int ANIM_LEFT_STAND = 12;
    public static final int ANIM_RIGHT_STAND = 13;
    public static final int ANIM_SITED = 14;

    public static final int ANIM_FUN_MOTION = 15;

    public static final int ANIM_LEFT_FORWARD = 16;
    public static final int ANIM_RIGHT_FORWARD = 17;

    public static final int ANIM_LEFT_BACK = 18;
    public static final int ANIM_RIGHT_BACK = 19;

    //被攻击的目标
    public Pet[] targetPet;

    /**
     * Acting unit; its cartoonPlayer is switched between attack, skill and waiting animations as
     * the flow advances.
     */
    public Pet srcPet;
    /**
     * Animation index saved at STATE_ATTACK_START so the MOVETO flow can restore it at
     * STATE_ATTACK_END before walking back.
     */
    public int backAnimateIdx;

    //current state of this film
    public static final int STATE_GOTO_START = 0;
    /**
     * The GOTO and BACKTO states are used only by the MOVETO flow; the ATTACK flow enters at
     * STATE_ATTACK_START through its default case and ends in STATE_WAITING.
     */
    public static final int STATE_GOTO_MID = 1;
    public static final int STATE_GOTO_END = 2;
    public static final int STATE_ATTACK_START = 3;
    public static final int STATE_ATTACK_MID = 4;
    public static final int STATE_ATTACK_END = 5;
    public static final int STATE_BACKTO_START = 6;
    public static final int STATE_BACKTO_MID = 7;
    public static final int STATE_BACKTO_END = 8;
    public static final int STATE_WAITING = 9;
    /**
     * Counts cycles since start(); the MOVETO flow sets up its walk only while this is 0.
     */
    public int currentFrame = 0;
    public int startFrame;
    /**
     * isLastFrame treats currentFrame == frameLength - 1 as the last frame, which only controls a
     * log line.
     */
    public int frameLength;
    public int type;
    /**
     * cycle runs its state machine and cyclePlayers only while this is true; start() sets it.
     */
    public boolean started;

    //	容纳表现攻击效果用的
    public Vector players = new Vector();

    /**
     * Builds a film with fresh copies of every per-target array and looks srcPet and each
     * targetPet up again by id instead of sharing the references. battleState, isOver,
     * returnState, the has* guards and the players list are not copied, so the copy starts with
     * their defaults while keeping currentFrame and started. It reads every array's length, so
     * each array must be set, as a full parse leaves them.
     */
    public BattleFilm copy() {
        BattleFilm r = new BattleFilm();

        r.source = source;
        r.srcPet = Battle.finBattleUnitByPointId(r.source);
        r.local = local;
        r.sourceMp = sourceMp;
        r.skillName = skillName;

        r.target = new byte[target.length];
        System.arraycopy(target, 0, r.target, 0, target.length);

        r.crit = new byte[crit.length];
        System.arraycopy(crit, 0, r.crit, 0, crit.length);

        r.hit = new byte[hit.length];
        System.arraycopy(hit, 0, r.hit, 0, hit.length);

        r.block = new byte[block.length];
        System.arraycopy(block, 0, r.block, 0, block.length);

        r.damage = new int[damage.length];
        System.arraycopy(damage, 0, r.damage, 0, damage.length);

        r.mp = new int[mp.length];
        System.arraycopy(mp, 0, r.mp, 0, mp.length);

        r.state = new byte[state.length];
        System.arraycopy(state, 0, r.state, 0, state.length);

        r.targetPet = new Pet[r.target.length];
        for (int k = 0; k < r.target.length; k++) {
            r.targetPet[k] = Battle.finBattleUnitByPointId(r.target[k]);

        }
        if (atkProData != null) {
            r.atkProData = this.atkProData.copy();
        }
        // An empty or missing targetProDatas stays null in the copy.
        if (targetProDatas != null && targetProDatas.length > 0) {
            r.targetProDatas = new ProChangeData[targetProDatas.length];
            for (int i = 0; i < targetProDatas.length; i++) {
                r.targetProDatas[i] = targetProDatas[i].copy();
            }
        }


        r.type = type;
        r.isSkillAttack = isSkillAttack;
        r.currentFrame = currentFrame;
        r.backAnimateIdx = backAnimateIdx;
        r.startFrame = startFrame;
        r.frameLength = frameLength;
        r.started = started;
        r.huiHeShu = huiHeShu;

        return r;
    }

    /**
     * Set when the film's own flow is finished; isFrameOver also waits for players to empty.
     */
    public boolean isOver;
    public int vx = 0;
    public int vy = 0;
    public boolean die = false;
    public boolean isSkillAttack;
    /**
     * Becomes true once the key frame has applied all target results.
     */
    public boolean isKeyAttackFrame = false;

    /**
     * Screen-shake request that cycle returns: 1 asks for a full shake, 2 and 3 for a small shake
     * in the named direction; set at the key frame and cleared when the matching shake effect is
     * removed.
     */
    int returnState = RETURN_NORMAL;
    public static final int RETURN_NORMAL = 0;
    public static final int RETURN_VIBRATESCREEN = 1;

    public static final int RETURN_VIBRATESCREEN_TINY_LEFTTORIGHT = 2;

    public static final int RETURN_VIBRATESCREEN_TINY_RIGHTTOLEFT = 3;

    //用来判断是否已经添加过一次技能前效果
    public boolean hasSplash = false;
    /**
     * Each guard makes the skill showcase and the attacker's property effects queue once, even
     * though cycle runs every frame.
     */
    public boolean hasSplashSingleCtrAddOnce = false;
    public boolean hasAtkAddOnce = false;
    public boolean hasAtkDecOnce = false;
    public boolean hasTarAddOnce = false;
    public boolean hasTarDecOnce = false;

    /**
     * The switch in cycle has cases only for MOVIE_MOVETO and MOVIE_ATTACK.
     */
    public static final int MOVIE_MOVETO = 0;
    public static final int MOVIE_ATTACK = 1;
    public static final int MOVIE_MOVEBACK = 2;
    public static final int MOVIE_USESKILL = 3;
    public static final int MOVIE_USEITEM = 4;
    public static final int MOVIE_CHANGEPROPERTY = 5;
    public static final int MOVIE_FLYSTRING = 6;
    public static final int MOVIE_HURT = 7;
    public static final int MOVIE_DIE = 8;
    public static final int MOVIE_BATTLERESULT = 9;
    public static final int MOVIE_RUNAWAY = 10;


    /**
     * Turns elapsed time into a step size: World.lastRunTime plus the leftover from the last call
     * is divided by DISTANCE_DELAY_PER_PIXEL, the quotient is scaled by 4, and the remainder is
     * kept for the next call. With the delay of 1 the remainder is always 0, so an elapsed 12
     * gives 12 / 1 * 4 = 48 pixels.
     */
    protected int getFrameDistance() {
        //按经过的时间计算本帧移动的像素
        int realTime = (int) (World.lastRunTime
                + this.moveTimeRemaining);
        moveTimeRemaining = realTime
                % DISTANCE_DELAY_PER_PIXEL;
        int movePixel = realTime
                / DISTANCE_DELAY_PER_PIXEL
                * 4;
        return movePixel;

    }


    /**
     * Reads one action in this order: source, local, unsigned sourceMp, UTF skill name and a
     * count. Then come count bytes each of target, crit, hit and block, count ints of damage,
     * count unsigned bytes of mp, count bytes of state, huiHeShu, the attacker's add and remove
     * lists, every target's add list and every target's remove list. On an IOException the trace
     * is printed and the partly filled film is still returned, with later fields null or zero.
     */
    public static BattleFilm parseBattleFilm(byte[] data) {
        BattleFilm bf = new BattleFilm();

        ByteArrayInputStream bis =
                new ByteArrayInputStream(data);
        DataInputStream dis =
                new DataInputStream(bis);

        try {
            bf.source = dis.readByte();

            // Pets are looked up while parsing, so the battle units must exist before the message
            // is read.
            bf.srcPet = Battle.finBattleUnitByPointId(bf.source);

            bf.local = dis.readByte();
            // & 0xff keeps values 128 to 255 positive; a raw byte that reads as -56 becomes 200.
            bf.sourceMp = dis.readByte() & 0xff;
            bf.skillName = dis.readUTF();
            // count, addCount and decCount are signed bytes, so a value above 127 reads negative
            // and the array allocation throws NegativeArraySizeException, which the IOException
            // handler does not catch.
            int count = dis.readByte();


            bf.target = new byte[count];
            dis.read(bf.target);

            bf.targetPet = new Pet[bf.target.length];
            for (int k = 0; k < bf.target.length; k++) {
                bf.targetPet[k] = Battle.finBattleUnitByPointId(bf.target[k]);
            }

            bf.crit = new byte[count];
            dis.read(bf.crit);

            bf.hit = new byte[count];
            dis.read(bf.hit);

            bf.block = new byte[count];
            dis.read(bf.block);

            bf.damage = new int[count];
            for (int i = 0; i < count; i++) {
                bf.damage[i] = dis.readInt();
            }

            bf.mp = new int[count];
            for (int i = 0; i < count; i++) {
                bf.mp[i] = dis.readByte() & 0xff;
            }

            bf.state = new byte[count];
            dis.read(bf.state);
            bf.huiHeShu = dis.readByte();

            {//攻击者自己的
                ProChangeData atpd = new ProChangeData();
                atpd.addCount = dis.readByte();
                atpd.addDatas = new byte[atpd.addCount];
                dis.read(atpd.addDatas);
                atpd.decCount = dis.readByte();
                atpd.decDatas = new byte[atpd.decCount];
                dis.read(atpd.decDatas);
                bf.atkProData = atpd;
            }
            //被攻击的人
            {
                // Target property data is not interleaved: first all add lists, one per target,
                // then a second pass reads all remove lists into the same objects, so the two
                // loops must stay in this order.
                bf.targetProDatas = new ProChangeData[count];
                for (int i = 0; i < count; i++) {
                    ProChangeData tpd = new ProChangeData();
                    tpd.addCount = dis.readByte();
                    tpd.addDatas = new byte[tpd.addCount];
                    dis.read(tpd.addDatas);
                    bf.targetProDatas[i] = tpd;
                }
                for (int i = 0; i < count; i++) {
                    ProChangeData tpd = bf.targetProDatas[i];
                    tpd.decCount = dis.readByte();
                    tpd.decDatas = new byte[tpd.decCount];
                    dis.read(tpd.decDatas);
                }
            }
        } catch (
                IOException e) {
            e.printStackTrace();
        }
        return bf;
    }

    // 一个循环结束时播放完当前的动作
    public int cycle(int battleFrame) {
        // Advances the film by one frame and returns returnState, which asks the caller to shake
        // the screen while a shake effect is queued.
        String msg = "";
        // Recomputed each frame: any non-empty skillName marks a skill, which picks skill
        // animations and the skill key frame.
        isSkillAttack = !skillName.equals("");

        // Queued effects advance before the state machine, so a change cyclePlayers makes, such as
        // forcing STATE_ATTACK_END, takes effect in this same frame.
        if (started) {
            cyclePlayers();
        }

        // local 2 has no case in the switch below; the film is closed at once and Battle.putStun
        // is called on the source with 0.
        if (local == 2) {
            isOver = true;
            Battle.putStun(srcPet, 0);
        }

        // Runs on the first cycle even before start(), queuing the skill-name effect (type 11) and
        // the attacker's property effects; they only advance once started is true.
        if (isSkillAttack && !hasSplashSingleCtrAddOnce) {
            AttackEffect showSkill = new AttackEffect(this, srcPet,
                    11, skillName);
            players.addElement(showSkill);
            // hasSplash holds back the state machine below; this class never sets it back to
            // false, and the type 11 effect is handed this film.
            hasSplash = true;
            hasSplashSingleCtrAddOnce = true;
            //攻击方加属性相变
            if (atkProData.addCount > 0 && !hasAtkAddOnce) {
                // One type 15 effect per add code and, below, one type 16 effect per remove code,
                // all placed on the attacker.
                for (int i = 0; i < atkProData.addCount; i++) {
                    AttackEffect proAdd = new AttackEffect(srcPet, 15, atkProData.addDatas[i]);
                    players.addElement(proAdd);
                }
                hasAtkAddOnce = true;
            }
            //攻击方减属性相变
            if (atkProData.decCount > 0 && !hasAtkDecOnce) {
                for (int i = 0; i < atkProData.decCount; i++) {
                    AttackEffect proDec = new AttackEffect(srcPet, 16, atkProData.decDatas[i]);
                    players.addElement(proDec);
                }
                hasAtkDecOnce = true;
            }

        }

        // type is reassigned from local every frame, so cyclePlayers sees the current flow.
        if (started && !isOver && !hasSplash) {
            type = local;
            switch (type) {
                case MOVIE_MOVETO:
                    msg += Utilities.getLocalizeString(R.string.BattleFilm_moveBattle, srcPet.name);
                    switch (battleState) {
                        case STATE_GOTO_START:
                            // The walk is set up only when currentFrame is 0; a film that reaches
                            // this state on a later frame stays here.
                            if (currentFrame == 0) {
                                srcPet.savePosition();
                                battleState = STATE_GOTO_MID;

                                System.out.println(msg + "   " +
                                        srcPet.name + Utilities.getLocalizeString(R.string.BattleFime_startMovePst) +
                                        (int) srcPet.pixelX +
                                        " " + (int) srcPet.pixelY);
                                // Each pass overwrites xy, so the walk heads to the face point of
                                // the last target.
                                xy = new int[2];
                                for (int i = 0; i < targetPet.length; i++) {
                                    xy = targetPet[i].getFacePoint();
                                }
                                System.out.println(Utilities.getLocalizeString(R.string.BattleFilm_attactTargetPst) + xy[0] + " y=" + xy[1]);

                            }
                            break;
                        case STATE_GOTO_MID:
                            cycleMoveTo();
                            break;
                        case STATE_GOTO_END:
                            break;
                        // Saves the running animation, then plays the skill or attack animation
                        // once (loop false) from frame 0; die is cleared so cycleAttack can detect
                        // the new end.
                        case STATE_ATTACK_START:

                            backAnimateIdx = srcPet.cartoonPlayer
                                    .getAnimateIndex();

                            if (isSkillAttack) {
                                srcPet.cartoonPlayer.setAnimateIndex(srcPet
                                        .getFaceto()
                                        + BattleFilm.ANIM_LEFT_SKILL);// 使用技能的动作
                            } else {// 普通攻击的动作
                                srcPet.cartoonPlayer.setAnimateIndex(srcPet
                                        .getFaceto()
                                        + BattleFilm.ANIM_LEFT_ATTACK);
                            }

                            srcPet.cartoonPlayer.loop = false;
                            srcPet.cartoonPlayer.die = false;
                            srcPet.cartoonPlayer.setFrameIndex(0);
                            battleState = STATE_ATTACK_MID;
                            break;

                        case STATE_ATTACK_MID:
                            cycleAttack();
                            break;
                        // Restores the saved animation and goes straight to STATE_BACKTO_MID,
                        // skipping STATE_BACKTO_START.
                        case STATE_ATTACK_END:

                            srcPet.cartoonPlayer.setAnimateIndex(backAnimateIdx);
                            srcPet.cartoonPlayer.setFrameIndex(0);
                            // 跑回去
                            battleState = STATE_BACKTO_MID;
                            break;
                        case STATE_BACKTO_START:
                            break;
                        case STATE_BACKTO_MID:
                            cycleMoveBack();
                            break;
                        // Resetting battleState leaves the object ready for another MOVETO run.
                        case STATE_BACKTO_END:
                            isOver = true;
                            battleState = STATE_GOTO_START;

                            System.out.println(msg + Utilities.getLocalizeString(R.string.BattleFilm_endMoveAttact));
                            break;

                    }
                    break;

                case MOVIE_ATTACK:
                    msg += srcPet.name + Utilities.getLocalizeString(R.string.BattleFilm_attact);
                    for (int i = 0; i < target.length; i++) {
                        msg += targetPet[i].name + " ";
                    }
                    // battleState starts at 0, which has no case here, so the default branch
                    // spends the first frame moving to STATE_ATTACK_START.
                    switch (battleState) {
                        case STATE_ATTACK_START:

                            backAnimateIdx = srcPet.cartoonPlayer
                                    .getAnimateIndex();

                            if (isSkillAttack) {
                                srcPet.cartoonPlayer.setAnimateIndex(srcPet
                                        .getFaceto()
                                        + BattleFilm.ANIM_LEFT_SKILL);// 使用技能的动作
                            } else {// 普通攻击的动作
                                srcPet.cartoonPlayer.setAnimateIndex(srcPet
                                        .getFaceto()
                                        + BattleFilm.ANIM_LEFT_ATTACK);
                            }
                            srcPet.cartoonPlayer.loop = false;
                            srcPet.cartoonPlayer.setFrameIndex(0);
                            battleState = STATE_ATTACK_MID;

                            String strAttactStart = Utilities.getLocalizeString(R.string.BattleFilm_attactStart);
                            String strActionID = Utilities.getLocalizeString(R.string.BattleFilm_actionID);
                            System.out.println(strAttactStart + msg + strActionID + (srcPet.getFaceto() + BattleFilm.ANIM_LEFT_SKILL));
                            break;

                        case STATE_ATTACK_MID:
                            cycleAttack();
                            break;
                        case STATE_ATTACK_END:
                            //设置为等待动作
                            srcPet.cartoonPlayer.setAnimateIndex(srcPet
                                    .getFaceto() + BattleFilm.ANIM_LEFT_WAIT_ATTACK);
                            srcPet.cartoonPlayer.setFrameIndex(0);
                            srcPet.cartoonPlayer.loop = true;
                            srcPet.cartoonPlayer.die = false;
                            // STATE_WAITING ends the film only once players is empty, so hurt
                            // animations and effects finish first.
                            battleState = STATE_WAITING;
                            System.out.println(Utilities.getLocalizeString(R.string.BattleFilm_attactEnd) + msg);
                            break;
                        case STATE_WAITING:
                            if (players.size() == 0) {
                                isOver = true;
                            }
                            break;
                        default:
                            battleState = STATE_ATTACK_START;
                            break;

                    }


                    break;


            }
            if (currentFrame == 0 || isLastFrame()) {
                System.out.println(msg);
            }
            currentFrame++;
        }
        return returnState;
    }

    /**
     * A film is done only when its own flow has ended and every queued effect and animation has
     * been removed.
     */
    public boolean isFrameOver() {
        return isOver && players.size() == 0;
    }

    private void calcMoveBackVxy() {

        // 原点x坐标和y坐标
        final short backX = srcPet.backX;
        final short backY = srcPet.backY;


    }

    private void calcMoveToVxy() {
        int tarx = 0;
        int tary = 0;
        for (int i = 0; i < targetPet.length; i++) {
            int[] facePoint = targetPet[i].getFacePoint();
            tarx += facePoint[0];
            tary += facePoint[1];
        }
        srcPet.savePosition();
    }

    /**
     * Current step of the flow, using the STATE_ constants; starts at 0 (STATE_GOTO_START).
     */
    public int battleState;
    //移动每个像素所需要的延迟
    private int DISTANCE_DELAY_PER_PIXEL = 1;
    /**
     * Time left over from the last getFrameDistance call, carried forward so partial steps are not
     * lost.
     */
    private int moveTimeRemaining = 0;

    /**
     * Steps toward xy by this frame's distance and starts the attack once moveTo returns true.
     */
    private void cycleMoveTo() {
        if (srcPet.moveTo(xy[0], xy[1], getFrameDistance(), false)) {
            battleState = STATE_ATTACK_START;

        }
    }

    /**
     * Same as cycleMoveTo but toward srcPet's backX and backY; when moveTo returns true the flow
     * ends at STATE_BACKTO_END.
     */
    private void cycleMoveBack() {
        if (srcPet.moveTo(srcPet.backX, srcPet.backY, getFrameDistance(), false)) {
            battleState = STATE_BACKTO_END;
        }
    }


    //======动作
    private void cycleAttack() {
        // Waits for the attacker's animation to reach its attack key frame, then applies every
        // target's result in one pass. isKeyAttackFrame guards that pass so it runs once per film.
        // Separately, the end of the non-looping attack animation (cartoonPlayer.die) moves the
        // flow to STATE_ATTACK_END.
        if (srcPet.cartoonPlayer.die) { //攻击动画播放完成
            srcPet.cartoonPlayer.loop = true;
            srcPet.cartoonPlayer.die = false;
            battleState = STATE_ATTACK_END;
        }
        if (!isKeyAttackFrame) {
            // Key frame type 1 is used for skill animations and 0 for normal attacks.
            int keyFrameType = 0;
            if (isSkillAttack) {
                keyFrameType = 1;
            }
            int frameTime = srcPet.cartoonPlayer.indexToMillisecond();
            int attactFrameMs = srcPet.cartoonPlayer.getAnimate()
                    .getAttackFrameMilliSecond(keyFrameType);


            // Example: with the key frame at 300 ms, frames before 300 ms do nothing here, and the
            // first frame at or after it applies the hit.
            if (frameTime >= attactFrameMs) {
                //如果发现攻击已经执行到关键帧，就将所有表现分支添加进框架
                for (int i = 0; i < targetPet.length; i++) {
                    // Index i selects the same target in every parallel array, so targetProDatas
                    // and all result arrays need targetPet.length entries.
                    Pet p = targetPet[i];
                    ProChangeData tpd = targetProDatas[i];
                    //被攻击者加属性相变
                    if (tpd.addCount > 0 && !hasTarAddOnce) {
                        for (int taradd = 0; taradd < tpd.addCount; taradd++) {
                            AttackEffect proAdd = new AttackEffect(targetPet[i], 15, tpd.addDatas[taradd]);
                            players.addElement(proAdd);
                        }

                    }
                    //被攻击者减属性相变
                    if (tpd.decCount > 0 && !hasTarDecOnce) {
                        for (int tardec = 0; tardec < tpd.decCount; tardec++) {
                            AttackEffect proDec = new AttackEffect(targetPet[i], 16, tpd.decDatas[tardec]);
                            players.addElement(proDec);
                        }

                    }

                    // A state of 2 stuns the target through Battle.putStun.
                    if (state[i] == 2) {
                        Battle.putStun(p, 2);
                    }
                    //命中且受到伤害时播放被击动作
                    if (hit[i] != 0 && damage[i] < 0) {
                        // Blocked hits keep the target's current animation but still queue its
                        // player, so cyclePlayers can reset it when it ends; unblocked hits
                        // restart the hurt animation for the target's facing.
                        if (block[i] == 1) {
                            p.cartoonPlayer.loop = false;
                            p.cartoonPlayer.die = false;
                            players.addElement(p.cartoonPlayer);
                        } else {
                            p.cartoonPlayer.setAnimateIndex(p.getFaceto() + ANIM_LEFT_HITED);
                            p.cartoonPlayer.setFrameIndex(0);
                            p.cartoonPlayer.loop = false;
                            p.cartoonPlayer.die = false;
                            players.addElement(p.cartoonPlayer);
                        }
                        //每次被击都 让被打者抖动一下
                        AttackEffect ae = new AttackEffect(p,
                                6);
                        // damage is added to HP, so a value of -35 lowers HP by 35, while MP is
                        // overwritten with mp[i].
                        players.addElement(ae);

                    }

                    //受打者血量改变
                    p.setAttribute(Pet.ATTR_HP, p
                            .getAttribute(Pet.ATTR_HP)
                            + damage[i]);

                    //受打者魔法值改变
                    p.setAttribute(Pet.ATTR_MP, mp[i]);

                    //播放暴击
                    if (crit[i] == 1 && damage[i] < 0) {
                        // The burst is on the crit target; the attacker's shout and the screen
                        // shake are queued once, for the first crit target.
                        boolean firstCrit = returnState != RETURN_VIBRATESCREEN;
                        if (firstCrit) {
                            AttackEffect ae = new AttackEffect(srcPet,
                                    0);
                            players.addElement(ae);
                        }
                        AttackEffect aeCrit = new AttackEffect(p,
                                9);
                        players.addElement(aeCrit);
                        if (firstCrit) {
                            AttackEffect aeVibrateScreen = new AttackEffect(
                                    10);
                            players.addElement(aeVibrateScreen);
                        }
                        // Example with two targets: a normal hit on the first sets a small shake,
                        // then a crit on the second still counts as first crit because returnState
                        // is not RETURN_VIBRATESCREEN, so it queues the shout and full shake and
                        // raises returnState.
                        returnState = RETURN_VIBRATESCREEN;
                        MediaManager.getInstance().playSound(
                                25,
                                0);
                    }
                    //播放格挡
                    if (block[i] == 1) {
                        // A block plays three effects (types 2, 7 and 14) and sound 24, whatever
                        // the damage.
                        AttackEffect ae = new AttackEffect(p,
                                2);
                        players.addElement(ae);
                        AttackEffect aePetBlock = new AttackEffect(p,
                                7);
                        players.addElement(aePetBlock);
                        AttackEffect ae1 = new AttackEffect(p,
                                14);
                        players.addElement(ae1);
                        MediaManager.getInstance().playSound(
                                24,
                                0);
                    }
                    //播放闪避
                    if (hit[i] == 0) {
                        // A miss shows types 3 and 8 with sound 23; any hit shows the type 5
                        // number effect with its damage and crit flag instead.
                        AttackEffect ae = new AttackEffect(p,
                                3);
                        players.addElement(ae);
                        AttackEffect aeDodge = new AttackEffect(p,
                                8);
                        players.addElement(aeDodge);

                        MediaManager.getInstance().playSound(
                                23,
                                0);
                    } else {
                        AttackEffect ae = new AttackEffect(p,
                                5, damage[i], crit[i] == 1);
                        players.addElement(ae);
                        if (block[i] == 0 && damage[i] < 0) {//未格挡则显示伤害字体
                            AttackEffect ae1 = new AttackEffect(p,
                                    12);
                            players.addElement(ae1);
                        }
                        // Only the first non-crit hit queues the small shake, since returnState
                        // then stops being RETURN_NORMAL; an attacker facing of 1 gives left to
                        // right.
                        if (crit[i] == 0 && returnState == RETURN_NORMAL) {
                            AttackEffect ae1 = new AttackEffect(p,
                                    13);
                            players.addElement(ae1);
                            if (srcPet.getFaceto() == 1) {
                                returnState = RETURN_VIBRATESCREEN_TINY_LEFTTORIGHT;
                            } else {
                                returnState = RETURN_VIBRATESCREEN_TINY_RIGHTTOLEFT;
                            }
                        }
                        //随机播放攻击音效
                        int[] attactNormalSound = {18,
                                19,
                                20,
                                21,
                                22};
                        // Picks one of the five normal hit sounds at random for each hit target.
                        int random = Utilities.random(0,
                                attactNormalSound.length - 1);
                        MediaManager.getInstance().playSound(
                                attactNormalSound[random],
                                0);
                    }
                }

                //display mp
                srcPet.setAttribute(Pet.ATTR_MP, sourceMp);

                // Set only after every target is processed, so the result pass never runs twice
                // for one film.
                isKeyAttackFrame = true;
            }

        }

    }

    private boolean isLastFrame() {
        return currentFrame == frameLength - 1;
    }

    //循环播放和移除

    public void cyclePlayers() {
        // Walks players once and collects finished entries, then removes them in a second pass so
        // indexes do not shift during the walk. CartoonPlayers are only checked here, while
        // AttackEffects get cycle() each frame.
        CartoonPlayer cp;
        Vector removeCp = new Vector();// 去掉cp时强制设下成循环站着等待的动作以避免出现错误
        AttackEffect ae;

        for (int i = 0; i < players.size(); i++) {
            if (players.get(i) instanceof CartoonPlayer) {
                cp = (CartoonPlayer) players.elementAt(i);
                // A player counts as finished when its one-shot animation ended or it sits on
                // death index 10 or 11; death animations are dropped without being reset.
                if (cp.die || cp.getAnimateIndex() == ANIM_LEFT_DIE
                        || cp.getAnimateIndex() == ANIM_RIGHT_DIE) {
                    removeCp.addElement(cp);

                    if (cp.getAnimateIndex() != BattleFilm.ANIM_LEFT_DIE
                            && cp.getAnimateIndex() != ANIM_RIGHT_DIE) {// 死亡的cp不需要重设动作
                        cp.setAnimateIndex(targetPet[0].getFaceto()
                                + BattleFilm.ANIM_LEFT_WAIT_ATTACK);
                        cp.setFrameIndex(0);
                        cp.loop = true;
                        cp.die = false;
                    }

                    // In the ATTACK flow, the end of any queued hurt or block animation moves the
                    // attacker to STATE_ATTACK_END.
                    if ((type == MOVIE_ATTACK)) {
                        battleState = STATE_ATTACK_END;
                    }
                    continue;
                }
            } else if (players.get(i) instanceof AttackEffect) {
                ae = (AttackEffect) players.get(i);
                ae.cycle();
                if (ae.die) {
                    removeCp.addElement(ae);
                }
                continue;
            }
        }
        for (int i = 0; i < removeCp.size(); i++) {
            if (removeCp.get(i) instanceof CartoonPlayer) {
                cp = (CartoonPlayer) removeCp.elementAt(i);
                players.removeElement(cp);
            } else if (removeCp.get(i) instanceof AttackEffect) {
                ae = (AttackEffect) removeCp.elementAt(i);
                // Removing the full (10) or small (13) shake effect sets returnState back to
                // RETURN_NORMAL, so cycle stops requesting a shake.
                if (ae.type == 10) {
                    returnState = RETURN_NORMAL;
                } else if (ae.type == 13) {
                    returnState = RETURN_NORMAL;
                }
                players.removeElement(ae);
            }

        }
    }


    /**
     * Only AttackEffect entries are drawn; CartoonPlayers in the list are skipped here.
     */
    public void drawPlayers(final Graphics g) {
        for (int i = 0; i < players.size(); i++) {
            if (!(players.get(i) instanceof CartoonPlayer) && players.get(i) instanceof AttackEffect) {
                final AttackEffect ae = (AttackEffect) players.get(i);
                ae.draw(g);
            }
        }
    }

    /**
     * Must be called before cycle runs the flow; it also resets currentFrame so the MOVETO setup
     * sees frame 0.
     */
    public void start() {
        started = true;
        currentFrame = 0;
    }

    public void paint(Graphics g) {
        // Clips to the full view so the effects are not cut by a clip left from earlier drawing.
        g.setClip(0, 0, World.viewWidth, World.viewHeight);
        drawPlayers(g);
    }
}
