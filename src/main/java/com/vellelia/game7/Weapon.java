/*
 * Models one turret weapon on a Tank, with a primary system that fires from barrel parts and a
 * secondary system that launches from a run of launcher parts. The constructor and loadSpec copy
 * stats from TankTable and WeaponTable, bindBarrels ties the weapon to part indexes on the owner,
 * and updateTargetMask derives which objects count as enemies. Each frame aimAt picks a target
 * from BattleDirector.objects, leads it and turns the turret and barrels, isShot1Queued and
 * isShot2Queued latch fire requests, and update advances timers, recoil and reload and fires
 * whatever was latched. All instances share six static scratch vectors, which each method
 * overwrites.
 */
package com.vellelia.game7;

import com.badlogic.gdx.math.Vector3;

public final class Weapon
{
  /**
   * Scratch vectors shared by every Weapon; no method relies on their contents from an earlier
   * call.
   */
  private static Vector3 facing=new Vector3();
  private static Vector3 toTarget=new Vector3();
  private static Vector3 aimDir=new Vector3();
  private static Vector3 weaponPos=new Vector3();
  private static Vector3 hitPoint=new Vector3();
 private static Vector3 targetDir=new Vector3();
 public float spread;
 public float fireTimer;
 public int barrelStart;
 public int barrelEnd;
 public float muzzleX;
 public float muzzleY;
 public float muzzleZ;
 public float fireInterval;
 /**
  * Secondary rounds left; set from the launcher entry's capacity and reduced by one per launch in
  * update.
  */
 public int magazine;
 public int magazineSize;
 public float kickAmount;
 public float kickDecay;
 public float kickGain;
 public float burstDelay;
 /**
  * Square of the primary range, so it can be compared with squared distances without a square
  * root.
  */
 private float sqrSpread;
 private float recoilBias;
 private float recoilRate;
 /**
  * Square of the launcher range; stays 0 when loadSpec gets launcher -1, so a new lock then needs
  * a target at zero distance.
  */
 private float sqrMuzzle;
 public int baseYaw;
 public int baseTilt;
 public float baseWidth;
 public float baseLength;
 /**
  * Turret yaw limit in degrees either side of straight ahead; maxTilt limits barrel pitch the same
  * way.
  */
 public float maxYaw=0.0f;
 public float maxTilt=0.0f;
 private boolean shot1Queued;
 /**
  * Per-barrel z offset from its rest position, set to recoilBias on firing and returned toward 0
  * by update.
  */
 private float[] barrelCooldowns;
 /**
  * Rest z translation of each barrel part, captured by bindBarrels and added to the recoil offset
  * every update.
  */
 private float[] barrelBaseZ;
 public int barrelIndex;
 public int lastTarget;
 public float launchDelay;
 /**
  * Secondary state: 0 ready, 1 overheated until kickAmount falls below 0.8, 3 magazine empty.
  */
 public int shot2State;
 /**
  * Lock progress for the secondary: 1 no target, 2 counting down lockTimer, 3 lock complete so
  * canFireShot2 may pass.
  */
 public int lockPhase;
 public int burstCount;
 private boolean shot2Queued;
 public float lockTimer;
 public int recoilSlot;
 private float pendingKick;
 /**
  * Cosine of maxYaw; a target whose horizontal bearing dot exceeds it lies inside the turret's
  * arc.
  */
 private float minAlignDot;
 private float idleTimer;
 public float reloadRate;
 public int shotsLeft;
 public int clipSize;
 /**
  * Rises by cycleStep per primary shot and drains in update; passing 1 blocks firing until it
  * drops below 0.8.
  */
 public float cycleProgress;
 public float cycleRate;
 public float cycleStep;
 public float reloadTime;
 public float turnSpeed;
 public float elevateSpeed;
 public float reloadElapsed;
 /**
  * Barrel that fires next when fireMode is 0, cycling 0..barrelCount-1.
  */
 public int nextBarrel;
 public int barrelCount;
 /**
  * 1 fires every barrel at once; 0 fires one barrel per shot in turn; no other value ever passes
  * canFireShot1.
  */
 public int fireMode;
 public boolean turningLeft;
 /**
  * Target filter in aimAt: 1 only objects with a shieldModel, 2 only objects without, 3 prefers
  * low health, other values take the nearest.
  */
 public int aimMode;
 /**
  * Upper-16-bit flag mask an object must share with this weapon to be a candidate.
  */
 public int targetMask;
 public int unitIndex;
 public int firstBarrel;
 public int firstShotUnit;
 /**
  * Index in BattleDirector.objects of the nearest candidate (or lowest-health in mode 3), whether
  * or not it lies inside the arc.
  */
 public int primaryTarget;
 public float primaryDistSq;
 /**
  * Nearest candidate with a shieldModel, tracked in every aimMode; targetDistSq and targetDot
  * belong to it.
  */
 public int secondaryTarget;
 public float targetDistSq;
 public float targetDot;
 public int weaponId;
 public int lockedTarget;
 public float lockDistSq;
 /**
  * Primary state: 0 ready, 1 overheated, 2 reloading the clip.
  */
 public int shot1State;
 /**
  * 1 no target, 2 tracking, 3 aligned and in range; isLocked tests for 3.
  */
 public int aimState;
 /**
  * Seconds since the last primary volley; reset by update when a queued shot fires.
  */
 public float cooldown;
  private Tank owner=null;
  /**
   * Sets the same defaults as the full constructor but loads no spec, binds no owner and allocates
   * no barrel arrays, so aimAt, update and the firing methods need the other constructor.
   */
  public Weapon()
  {
    super();
   this.targetMask=0;
   this.unitIndex=-1;
   this.firstBarrel=-1;
   this.firstShotUnit=-1;
   this.aimMode=0;
   this.turningLeft=false;
   this.primaryTarget=-1;
   this.primaryDistSq=Float.MAX_VALUE;
   this.secondaryTarget=-1;
   this.targetDistSq=Float.MAX_VALUE;
   this.targetDot=Float.MAX_VALUE;
   this.weaponId=0;
   this.lockedTarget=-1;
   this.lockDistSq=0.0f;
   this.shot1State=0;
   this.aimState=1;
   this.shot1Queued=false;
   this.barrelCooldowns=null;
   this.barrelBaseZ=null;
   this.barrelIndex=-1;
   this.lastTarget=-1;
   this.launchDelay=0.0f;
   this.shot2State=0;
   this.lockPhase=1;
   this.burstCount=1;
   this.shot2Queued=false;
   this.lockTimer=0.0f;
   this.recoilSlot=0;
   this.pendingKick=0.0f;
   this.minAlignDot=0.0f;
   this.idleTimer=0.0f;
   this.maxYaw=0.0f;
   this.maxTilt=0.0f;
   this.reloadRate=1.0f;
   this.shotsLeft=0;
   this.clipSize=0;
   this.cycleProgress=0.0f;
   this.cycleRate=0.0f;
   this.cycleStep=0.0f;
   this.reloadTime=0.0f;
    return;
  }
  public Weapon(int typeFlags,int tier,Tank ship)
  {
    super();
   this.targetMask=0;
   this.unitIndex=-1;
   this.firstBarrel=-1;
   this.firstShotUnit=-1;
   this.aimMode=0;
   this.turningLeft=false;
   this.primaryTarget=-1;
   this.primaryDistSq=Float.MAX_VALUE;
   this.secondaryTarget=-1;
   this.targetDistSq=Float.MAX_VALUE;
   this.targetDot=Float.MAX_VALUE;
   this.weaponId=0;
   this.lockedTarget=-1;
   this.lockDistSq=0.0f;
   this.shot1State=0;
   this.aimState=1;
   this.shot1Queued=false;
   this.barrelCooldowns=null;
   this.barrelBaseZ=null;
   this.barrelIndex=-1;
   this.lastTarget=-1;
   this.launchDelay=0.0f;
   this.shot2State=0;
   this.lockPhase=1;
   this.burstCount=1;
   this.shot2Queued=false;
   this.lockTimer=0.0f;
   this.recoilSlot=0;
   this.pendingKick=0.0f;
   this.minAlignDot=0.0f;
   this.idleTimer=0.0f;
    this.owner=ship;
   this.nextBarrel=0;
    // Only the low 16 bits select the weapon type; tier flag bits above them are dropped.
    typeFlags&=0xFFFF;
    // Type 256 uses fixed presets per tier, all with primary weapon 0 and no launcher; an unknown
    // tier leaves barrelCount at 0.
    if (typeFlags==256)
    {
     switch (tier)
      {
        case 1:
         this.maxYaw=180.0f;
         this.maxTilt=4.5f;
         this.barrelCount=1;
         this.fireMode=0;
         this.turnSpeed=15.0f;
         this.elevateSpeed=15.0f;
         this.loadSpec(0,-1);
          break;
        case 2:
         this.maxYaw=180.0f;
         this.maxTilt=4.5f;
         this.barrelCount=2;
         this.fireMode=1;
         this.turnSpeed=21.0f;
         this.elevateSpeed=15.0f;
         this.loadSpec(0,-1);
          break;
        case 3:
         this.maxYaw=180.0f;
         this.maxTilt=4.5f;
         this.barrelCount=1;
         this.fireMode=0;
         this.turnSpeed=16.0f;
         this.elevateSpeed=16.0f;
         this.loadSpec(0,-1);
          break;
        case 4:
         this.maxYaw=180.0f;
         this.maxTilt=4.5f;
         this.barrelCount=2;
         this.fireMode=0;
         this.turnSpeed=18.0f;
         this.elevateSpeed=18.0f;
         this.loadSpec(0,-1);
          break;
        default:
      }
    }
    else
    {
      // Type 512 maps TankTable fields onto the turret stats as they stand and loads both a
      // primary and a launcher entry; any other type leaves barrelCount 0.
      if (typeFlags==512)
      {
     TankTable.TankSpec emp=TankTable.getTankSpec(tier);
       this.maxYaw=emp.mass;
       this.maxTilt=emp.hullWidth;
       this.barrelCount=emp.speedScale;
       this.fireMode=emp.flags;
       this.turnSpeed=emp.hullLength;
       this.elevateSpeed=emp.turretRadius;
       this.burstCount=emp.armorScale;
       this.loadSpec(emp.speedTier,emp.armorTier);
      }
    }
   // Both type branches run before this, so the array matches the final barrelCount; the loop
   // reuses typeFlags as its counter.
   this.barrelCooldowns=new float[this.barrelCount];
    for (typeFlags=0;typeFlags<this.barrelCount;++typeFlags)
    {
     this.barrelCooldowns[typeFlags]=0.0f;
    }
   facing.set(0.0f,0.0f,1.0f);
   toTarget.set(0.0f,0.0f,1.0f);
   aimDir.set(0.0f,0.0f,1.0f);
   // Rotating +z by maxYaw degrees about y gives minAlignDot = cos(maxYaw): 180 gives -1, so any
   // bearing except straight behind passes; 90 gives about 0, the front half only.
   toTarget.rotate(this.maxYaw,0.0f,1.0f,0.0f);
   toTarget.nor();
   this.minAlignDot=facing.dot(toTarget);
   this.cooldown=0.0f;
   this.reloadElapsed=0.0f;
    return;
  }
  /**
   * Copies the primary entry for weapon and, when launcher is not negative, the secondary entry;
   * both refill their ammunition to full.
   */
  private void loadSpec(int weapon,int launcher)
  {
   this.weaponId=weapon;
   this.baseYaw=WeaponTable.primaryTable[this.weaponId].kind;
   this.baseTilt=WeaponTable.primaryTable[this.weaponId].flags;
   this.baseWidth=WeaponTable.primaryTable[this.weaponId].speed;
   this.baseLength=WeaponTable.primaryTable[this.weaponId].range;
   this.spread=WeaponTable.primaryTable[this.weaponId].cost;
   this.reloadRate=WeaponTable.primaryTable[this.weaponId].rateDivisor;
   this.shotsLeft=WeaponTable.primaryTable[this.weaponId].capacity;
   this.clipSize=this.shotsLeft;
   this.cycleProgress=0.0f;
   this.cycleRate=WeaponTable.primaryTable[this.weaponId].spread;
   this.cycleStep=WeaponTable.primaryTable[this.weaponId].weight;
   this.reloadTime=WeaponTable.primaryTable[this.weaponId].radius;
  float range=WeaponTable.primaryTable[this.weaponId].range;
   this.sqrSpread=range;
   this.sqrSpread=range*range;
   this.recoilBias=WeaponTable.primaryTable[this.weaponId].offset;
   this.recoilRate=WeaponTable.primaryTable[this.weaponId].fraction;
   this.barrelIndex=launcher;
    if (launcher>=0)
    {
     this.barrelStart=WeaponTable.secondaryTable[this.barrelIndex].kind;
     this.barrelEnd=WeaponTable.secondaryTable[this.barrelIndex].flags;
     this.muzzleX=WeaponTable.secondaryTable[this.barrelIndex].speed;
     this.muzzleY=WeaponTable.secondaryTable[this.barrelIndex].range;
     this.muzzleZ=WeaponTable.secondaryTable[this.barrelIndex].cost;
     this.fireInterval=WeaponTable.secondaryTable[this.barrelIndex].rateDivisor;
     this.magazine=WeaponTable.secondaryTable[this.barrelIndex].capacity;
     this.magazineSize=this.magazine;
     this.kickAmount=0.0f;
     this.kickDecay=WeaponTable.secondaryTable[this.barrelIndex].spread;
     this.kickGain=WeaponTable.secondaryTable[this.barrelIndex].weight;
     this.burstDelay=WeaponTable.secondaryTable[this.barrelIndex].radius;
    float range1 =WeaponTable.secondaryTable[this.barrelIndex].range;
     this.sqrMuzzle=range1;
     this.sqrMuzzle=range1*range1;
     this.recoilSlot=WeaponTable.secondaryTable[this.barrelIndex].tier;
    }
    return;
  }
  /**
   * Flipping bits 16 and 17 swaps the two side flags, then the low half is dropped: owner flags
   * 0x10005 give 0x20005 and a mask of 0x20000; other upper bits pass through unchanged.
   */
  public final void updateTargetMask()
  {
   this.targetMask=(this.owner.flags^0x30000)&0xFFFF0000;
    return;
  }
  /**
   * Must run before aimAt and update, which index owner.parts through these values and read
   * barrelBaseZ; barrels are the barrelCount parts starting at start.
   */
  public final void bindBarrels(int unit,int start,int shotUnit)
  {
   this.unitIndex=unit;
   this.firstBarrel=start;
   this.firstShotUnit=shotUnit;
   this.barrelBaseZ=new float[this.barrelCount];
    for (unit=0;unit<this.barrelCount;++unit)
    {
     this.barrelBaseZ[unit]=this.owner.parts[this.firstBarrel+unit].translation.z;
    }
    return;
  }
  /**
   * Adds amount to the pitch of up to burstCount launcher parts from firstShotUnit; indexes past
   * the end of parts are never written.
   */
  public final void applyKick(float amount)
  {
    if (this.firstShotUnit!=-1)
    {
     this.pendingKick=amount;
      for (int i=0;i<this.burstCount;++i)
      {
        if (this.firstShotUnit+i<this.owner.parts.length)
        {
       int index=this.firstShotUnit+i;
         this.owner.parts[index].rotationX+=amount;
        }
        else
        {
         i=this.owner.parts.length;
        }
      }
    }
    return;
  }
  /**
   * The cast makes the division floating-point, so 3 of 12 gives 0.25; a clipSize of 0 gives NaN
   * or infinity.
   */
  public final float getAmmoRatio()
  {
    return (float)this.shotsLeft/this.clipSize;
  }
  /**
   * With no launcher loaded magazineSize is 0, and the result is NaN or infinity.
   */
  public final float getMagazineRatio()
  {
    return (float)this.magazine/this.magazineSize;
  }
  /**
   * Clears last frame's results, scores every candidate, then steers toward the best one or back
   * to centre; unitIndex and firstBarrel must already be bound.
   */
  public final void aimAt(float delta)
  {
   this.primaryTarget=-1;
  float bestDist=Float.POSITIVE_INFINITY;
   this.primaryDistSq=Float.POSITIVE_INFINITY;
   this.secondaryTarget=-1;
   this.targetDot=0.0f;
   this.targetDistSq=Float.POSITIVE_INFINITY;
   // Bearings are compared on the horizontal plane, so the owner's forward vector loses its y
   // before use.
   facing.set(this.owner.getDirection());
   facing.y=0.0f;
   facing.nor();
   // The sight origin is the owner position raised to the turret pivot height.
   weaponPos.set(this.owner.getPosition());
   weaponPos.y+=this.owner.parts[this.unitIndex].pivotOffset.y;
  float bestHealth=Float.POSITIVE_INFINITY;
  float lowestHealth=Float.POSITIVE_INFINITY;
 int bestIndex=-1;
  float bestDot=-1.0f;
    for (int idx=0;idx<BattleDirector.objects.size();++idx)
    {
   Tank o=BattleDirector.objects.get(idx);
      // A candidate needs state 3, a flag shared with targetMask and active set.
      if (o.state==3&&(o.flags&this.targetMask)!=0&&o.active)
      {
        toTarget.set(o.getPosition());
        toTarget.y+=o.aimOffset.y;
        toTarget.sub(weaponPos);
        float dist=toTarget.len2();
        // Shielded objects are ranked apart by squared distance; targetDot uses the raw,
        // unnormalized offset.
        if (o.shieldModel!=null&&dist<this.targetDistSq)
        {
         this.targetDot=this.owner.getDirection().dot(toTarget);
         this.targetDistSq=dist;
         this.secondaryTarget=idx;
        }
        // Mode 1 admits only shielded objects and mode 2 only unshielded ones; other modes admit
        // all.
        if (this.aimMode!=1||o.shieldModel!=null)
        {
          if (this.aimMode==2&&o.shieldModel!=null)
          {
          }
          else
          {
        Vector3 pos=toTarget;
           // toTarget keeps the normalized 3D direction; its flattened copy only feeds the bearing
           // dot, then the saved components are restored.
           pos.nor();
        float targetX=toTarget.x;
        float targetY=toTarget.y;
        float targetZ=toTarget.z;
           toTarget.y=0.0f;
           toTarget.nor();
        float dot=facing.dot(toTarget);
           toTarget.x=targetX;
           toTarget.y=targetY;
           toTarget.z=targetZ;
      float minDot=this.minAlignDot;
            // Only targets inside the yaw arc are led; others keep the unled direction and
            // distance.
            if (dot>minDot)
            {
       Vector3 speed=weaponPos;
       float distorted=WeaponTable.primaryTable[this.weaponId].speed;
              hitPoint.set(o.getPosition());
              hitPoint.y+=o.aimOffset.y;
              // hitPosition starts at the aim point and is moved to the predicted meeting point
              // below.
              o.hitPosition.x=hitPoint.x;
              o.hitPosition.y=hitPoint.y;
              o.hitPosition.z=hitPoint.z;
              hitPoint.sub(speed);
              // Target velocity is its heading times currentSpeed.
              targetDir.set(o.getDirection());
              targetDir.scl(o.currentSpeed);
      // lead the target: solve the quadratic for the time a projectile of this speed meets it
      float h1=targetDir.x*targetDir.x+targetDir.y*targetDir.y+targetDir.z*targetDir.z-distorted*distorted;
      float h2=(targetDir.x*hitPoint.x+targetDir.y*hitPoint.y+targetDir.z*hitPoint.z)*2.0f;
      float h3=hitPoint.x*hitPoint.x+hitPoint.y*hitPoint.y+hitPoint.z*hitPoint.z;
      float dis=h2*h2-h3*4.0f*h1;
                if (dis>=0.0f&&h1!=0.0f)
                {
           // Picking the sign of h1 chooses the positive root: a stationary target 10 away with
           // shot speed 5 gives h1 -25, h2 0, h3 100, dis 10000, so time = (-100 - 0) / -50 = 2.
           double t=h1<0.0f?-1.0f:1.0f;
          double s=Math.sqrt(dis);
          double ts=t*s;
                  ts-=h2;
                  ts/=2.0f*h1;
          float time=(float)ts;
                  // Solutions beyond an hour either way are ignored and the target is aimed at
                  // where it stands.
                  if (time>-3600.0f&&time<3600.0f)
                  {
           Vector3 hp=o.hitPosition;
                  hp.x+=targetDir.x*time;
                  hp.y=o.hitPosition.y+targetDir.y*time;
                  hp.z=o.hitPosition.z+targetDir.z*time;
                  }
                }
                // Distance and bearing are recomputed toward the predicted point, so ranking and
                // aiming both use the led position.
                toTarget.set(o.hitPosition);
                toTarget.sub(speed);
                dist=toTarget.len2();
                pos=toTarget;
                pos.nor();
         targetX=toTarget.x;
         targetY=toTarget.y;
         targetZ=toTarget.z;
                toTarget.y=0.0f;
                toTarget.nor();
                dot=facing.dot(toTarget);
                toTarget.x=targetX;
                toTarget.y=targetY;
                toTarget.z=targetZ;
            }
            // Outside mode 3 the nearest in-arc candidate becomes the aim, and primaryTarget is
            // the nearest overall.
            if (this.aimMode!=3)
            {
        float s=this.minAlignDot;
              if (dot>s&&dist<bestDist)
              {
                aimDir.set(toTarget);
                  bestDot=dot;
                  bestDist=dist;
                  bestIndex=idx;
              }
              if (dist<this.primaryDistSq)
              {
               this.primaryDistSq=dist;
               this.primaryTarget=idx;
              }
            }
            else
            {
        // In mode 3 a candidate replaces the aim only if both its bearing and its health beat the
        // current best; primaryTarget is the lowest health overall.
        float s=this.minAlignDot;
              if (dot>s&&dot>bestDot&&o.health<bestHealth)
              {
               bestHealth=o.health;
                aimDir.set(toTarget);
                  bestDot=dot;
                  bestDist=dist;
                  bestIndex=idx;
              }
              if (o.health<lowestHealth)
              {
               lowestHealth=o.health;
               this.primaryDistSq=dist;
               this.primaryTarget=idx;
              }
            }
          }
        }
      }
      else
      {
        // An object with health at Float.MAX_VALUE ends the scan; later objects are not checked.
        if (o.health==Float.MAX_VALUE)
        {
         idx=BattleDirector.objects.size();
        }
      }
    }
    // A shield-free mode with no candidate falls back to mode 0 for the next call.
    if (this.aimMode==2&&this.primaryTarget==-1)
    {
     this.aimMode=0;
    }
   // Stays positive infinity when nothing in the arc was found.
   this.lockDistSq=bestDist;
    if (bestIndex!=-1)
    {
      if (this.lockedTarget!=bestIndex)
      {
       this.lockedTarget=bestIndex;
      }
      // A new target inside launcher range starts a 0.45 second lock; keeping the same target does
      // not restart it.
      if (this.lastTarget!=bestIndex&&this.lockDistSq<=this.sqrMuzzle)
      {
       this.lastTarget=bestIndex;
       this.lockPhase=2;
       this.lockTimer=0.45f;
      }
      // facing now holds the owner's vector for the first barrel; its y is kept as the current
      // tilt before flattening.
      this.owner.setPartBasePosition(facing,this.firstBarrel);
    float tilty=facing.y;
       facing.y=0.0f;
       toTarget.set(aimDir).y=0.0f;
       facing.nor();
       toTarget.nor();
    float hdot=facing.dot(toTarget);
      // Aligned means horizontal dot above 0.9999, tilt within 0.003 of the aim, and the target
      // inside primary range.
      if (hdot>0.9999f&&Math.abs(tilty-Weapon.aimDir.y)<0.003f&&this.lockDistSq<=this.sqrSpread)
      {
       this.aimState=3;
      }
      else
      {
       this.aimState=2;
      }
      // Turn speed scales with the remaining error: hdot 0.9999 gives 0.0001 * 3000 = 0.3, and
      // errors from about 0.00033 up turn at full rate.
      if (hdot<0.999999f)
      {
      float amount=1.0f-hdot;
        amount*=3000.0f;
        if (amount>1.0f)
        {
          amount=1.0f;
        }
        // The y of the cross product tells which side the aim lies on; rate also shrinks with the
        // owner's health ratio.
        facing.crs(toTarget);
      float rate=this.turnSpeed*this.owner.getHealthRatio();
        if (facing.y<0.0f)
        {
         this.owner.parts[this.unitIndex].rotationY-=rate*amount*delta;
         this.turningLeft=true;
        }
        else
        {
         this.owner.parts[this.unitIndex].rotationY+=rate*amount*delta;
         this.turningLeft=false;
        }
        // Keeps yaw in -180..180: 185 becomes -(360 - 185) = -175, and -185 becomes 175.
        if (this.owner.parts[this.unitIndex].rotationY>180.0f)
        {
         this.owner.parts[this.unitIndex].rotationY=-(360.0f-this.owner.parts[this.unitIndex].rotationY);
        }
        else
        {
          if (this.owner.parts[this.unitIndex].rotationY<-180.0f)
          {
           this.owner.parts[this.unitIndex].rotationY+=360.0f;
          }
        }
 // Then the yaw is held inside plus or minus maxYaw.
 float maxYaw=this.maxYaw;
        if (this.owner.parts[this.unitIndex].rotationY>maxYaw)
        {
         this.owner.parts[this.unitIndex].rotationY=this.maxYaw;
        }
        else
        {
        maxYaw=this.owner.parts[this.unitIndex].rotationY;
        float deltaYaw=this.maxYaw;
          if (maxYaw<-deltaYaw)
          {
           this.owner.parts[this.unitIndex].rotationY=-this.maxYaw;
          }
        }
      }
      // Pitch steps in proportion to the y difference, 100 times it, capped at 1.
      if (Math.abs(tilty-Weapon.aimDir.y)>0.001f)
      {
      float amount=Math.abs(tilty-Weapon.aimDir.y)*100.0f;
        if (amount>1.0f)
        {
          amount=1.0f;
        }
      float rate=this.elevateSpeed*this.owner.getHealthRatio();
        if (tilty<aimDir.y)
        {
         this.owner.parts[this.firstBarrel].rotationX-=rate*amount*delta;
        }
        else
        {
          if (tilty>Weapon.aimDir.y)
          {
           this.owner.parts[this.firstBarrel].rotationX+=rate*amount*delta;
          }
        }
      }
      // The pitch clamp runs even when no pitch step was taken.
      if (this.owner.parts[this.firstBarrel].rotationX>this.maxTilt)
      {
       this.owner.parts[this.firstBarrel].rotationX=this.maxTilt;
      }
      else
      {
        if (this.owner.parts[this.firstBarrel].rotationX<-this.maxTilt)
        {
         this.owner.parts[this.firstBarrel].rotationX=-this.maxTilt;
        }
      }
      // When the countdown runs out lockPhase 3 lets canFireShot2 pass.
      if (this.lockPhase==2)
      {
         this.lockTimer-=delta;
        if (this.lockTimer<=0.0f)
        {
         this.lockPhase=3;
        }
      }
    }
    else
    {
      this.lockedTarget=-1;
      this.lastTarget=-1;
      this.aimState=1;
      this.lockPhase=1;
      // With no target the turret and barrel drift back toward zero at 5 units per second; the
      // 0.25 dead band stops them hunting around zero.
      if (this.owner.parts[this.unitIndex].rotationY>0.25f)
      {
       this.owner.parts[this.unitIndex].rotationY-=delta*5.0f;
      }
      else
      {
        if (this.owner.parts[this.unitIndex].rotationY<-0.25f)
        {
         this.owner.parts[this.unitIndex].rotationY+=delta*5.0f;
        }
      }
      if (this.owner.parts[this.firstBarrel].rotationX>0.25f)
      {
       this.owner.parts[this.firstBarrel].rotationX-=delta*5.0f;
      }
      else
      {
        if (this.owner.parts[this.firstBarrel].rotationX<-0.25f)
        {
         this.owner.parts[this.firstBarrel].rotationX+=delta*5.0f;
        }
      }
    }
    // Every other barrel copies the first barrel's pitch, so all barrels stay parallel.
    for (bestIndex=1;bestIndex<this.barrelCount;++bestIndex)
    {
     this.owner.parts[this.firstBarrel+bestIndex].rotationX=this.owner.parts[this.firstBarrel].rotationX;
    }
    return;
  }
  /**
   * Alternating fire divides the interval among barrels: reloadRate 1.2 with 2 barrels allows a
   * shot every 0.6 seconds, the same total rate as a volley every 1.2.
   */
  public final boolean canFireShot1()
  {
  boolean cond1=this.shot1State==0;
  boolean cond2=this.fireMode==1&&this.cooldown>=this.reloadRate;
  boolean cond3=this.fireMode==0&&this.cooldown>=this.reloadRate/this.barrelCount;
    return cond1&&(cond2||cond3);
  }
  /**
   * Needs the secondary ready, the lock complete and fireInterval elapsed since the last launch.
   */
  public final boolean canFireShot2()
  {
   boolean cond1=this.shot2State==0;
   boolean cond2=this.lockPhase==3;
  cond1=cond1&&cond2;
    cond2=this.fireTimer>=this.fireInterval;
    return cond1&&cond2;
  }
  public final boolean isLocked()
  {
    return this.aimState==3;
  }
  /**
   * out gets the world position of the barrel's local z extent tip; scratch gets the owner's
   * vector for that part. index must be below barrelCount.
   */
  public final void getBarrelPosition(Vector3 out,Vector3 scratch,int index)
  {
   out.set(0.0f,0.0f,this.owner.parts[this.firstBarrel+index].localBounds.max.z);
    out.mul(this.owner.parts[this.firstBarrel+index].worldTransform);
   this.owner.setPartBasePosition(scratch,this.firstBarrel+index);
    return;
  }
  /**
   * True during the first second after a primary volley.
   */
  public final boolean isCoolingDown()
  {
    return this.cooldown<1.0f;
  }
  /**
   * True during the first two seconds after a secondary launch.
   */
  public final boolean isRecentlyFired()
  {
    return this.fireTimer<2.0f;
  }
  /**
   * Latches a request when firing is possible now; the flag stays set until update fires it, so a
   * later call returns true even if the test fails then.
   */
  public final boolean isShot1Queued()
  {
    if (this.canFireShot1())
    {
     this.shot1Queued=true;
    }
    return this.shot1Queued;
  }
  public final boolean isShot2Queued()
  {
    if (this.canFireShot2())
    {
     this.shot2Queued=true;
    }
    return this.shot2Queued;
  }
  /**
   * Fires one round from the barrel part at partIndex, doing nothing when the clip is empty or
   * cycleProgress already stands at 1.
   */
  private void fireShot1(int partIndex)
  {
    if (this.shotsLeft>0)
    {
    float progress=this.cycleProgress;
      if (progress<1.0f)
      {
     this.cycleProgress+=this.cycleStep;
      progress=this.cycleProgress;
        // Only exceeding 1 sets state 1; landing exactly on 1 leaves state 0, but the check above
        // blocks further shots until update drains it.
        if (progress>1.0f)
        {
         this.cycleProgress=1.0f;
         this.shot1State=1;
        }
        --this.shotsLeft;
        // The last round switches to reloading, which update advances.
        if (this.shotsLeft<=0)
        {
         this.shotsLeft=0;
         this.shot1State=2;
         this.reloadElapsed=0.0f;
        }
        // facing becomes the world position of a point one part-depth along the barrel's local z;
        // toTarget gets the owner's vector for this part.
        facing.set(0.0f,0.0f,this.owner.parts[partIndex].localBounds.max.z-this.owner.parts[partIndex].localBounds.min.z);
        facing.mul(this.owner.parts[partIndex].worldTransform);
        this.owner.setPartBasePosition(toTarget,partIndex);
      WeaponTable.WeaponSpec spec=WeaponTable.getSpec(true,this.weaponId);
        Projectile pr;
            // The first set flag bit, from 0x10000 upward, picks the projectile pool; with none of
            // the five bits set, an exception is thrown.
            if (((spec.flags)&0x10000)!=0) {
               pr=BattleDirector.effectPool.obtain();
               } else {
               if (((spec.flags)&0x20000)!=0) {
               pr=BattleDirector.bulletPool.obtain();
               }else {
  if (((spec.flags)&0x40000)!=0){
  pr=BattleDirector.dustPool.obtain();
  }else{
  if (((spec.flags)&0x80000)!=0){
pr=BattleDirector.poolSpark.obtain();
  }
  else{
  if (((spec.flags)&0x100000)==0){
  throw new IllegalArgumentException("Weapon.Shot1FromBarrelID. Bullet object cannot be null.");
  }
  pr=BattleDirector.poolGlow.obtain();
  }
  } }}

              // The barrel number, not the part index, is passed, with the primary flag and the
              // current lockedTarget.
              pr.setup(partIndex-this.firstBarrel,facing,toTarget,this,true,this.owner.ownerId,this.lockedTarget);
             BattleDirector.projectiles.add(pr);
        // Pushes this barrel to its recoil offset; update eases it back.
        this.barrelCooldowns[partIndex-this.firstBarrel]=this.recoilBias;
        int sound;
        // The sound's last argument is 5 for owner 0 and 3 for others.
        if (this.owner.ownerId!=0)
        {
          sound=3;
        }
        else
        {
          sound=5;
        }
        // For flag 65536, weaponId below 3 plays variant 0 and others variant 2; for 131072, id 10
        // plays 0, id 12 plays 2, others 1; other flags play nothing.
        if (WeaponTable.primaryTable[this.weaponId].flags==65536 )
        {
          if (this.weaponId<3)
          {
            Assets.playTankFire(0,facing.x,facing.y,facing.z,sound);
          }
          else
          {
            if (this.weaponId<3)
            {
              Assets.playTankFire(1,facing.x,facing.y,facing.z,sound);
            }
            else
            {
              Assets.playTankFire(2,facing.x,facing.y,facing.z,sound);
            }
          }
        }
        else
        {
          if (WeaponTable.primaryTable[this.weaponId].flags==131072 )
          {
            if (this.weaponId==10)
            {
              Assets.playIonCannon(0,facing.x,facing.y,facing.z,sound);
            }
            else
            {
              if (this.weaponId==12)
              {
                Assets.playIonCannon(2,facing.x,facing.y,facing.z,sound);
              }
              else
              {
                Assets.playIonCannon(1,facing.x,facing.y,facing.z,sound);
              }
            }
          }
        }
       // Restarts the owner's kick: kickBase becomes the reversed part vector scaled by 0.1, and
       // the kick stage and timers are reset.
       Vector3 rv= this.owner.kickBase;
       rv.x=-toTarget.x;
       rv.y=-toTarget.y;
       rv.z=-toTarget.z;
       this.owner.kickBase.scl(0.1f);
       this.owner.kickStage=0;
       this.owner.kickTime=1.0f;
       this.owner.kickOffset=0.0f;
       this.owner.kickElapsed=0.0f;
      }
    }
    return;
  }
  /**
   * Call once per frame: advances timers, barrel recoil, cooldown drain and reload, then fires any
   * latched request that still passes its check.
   */
  public final void update(float dt)
  {
    this.cooldown+=dt;
    this.fireTimer+=dt;
    for (int p=0;p<this.barrelCount;++p)
    {
    // The offset moves by recoilRate per second and is clamped once it crosses zero from
    // recoilBias's side: bias -0.3 with rate 1.5 returns to 0 after 0.2 seconds.
    float nudge=this.barrelCooldowns[p]+this.recoilRate*dt;
      this.barrelCooldowns[p]=nudge;
      if (this.recoilBias<0.0f&&nudge>0.0f)
      {
        this.barrelCooldowns[p]=0.0f;
      }
      else
      {
        if (this.recoilBias>0.0f&&this.barrelCooldowns[p]<0.0f)
        {
          this.barrelCooldowns[p]=0.0f;
        }
      }
     this.owner.parts[this.firstBarrel+p].translation.z=this.barrelBaseZ[p]+this.barrelCooldowns[p];
    }
    float progress=this.cycleProgress;
    if (progress>0.0f)
    {
   // Drains faster with more barrels: cycleRate 0.5 with 2 barrels over 0.1 seconds takes off 0.1.
   this.cycleProgress-=this.cycleRate*dt*this.barrelCount;
      // Clearing the overheated state only below 0.8 gives a gap so firing does not flicker on and
      // off at 1.
      if (this.shot1State==1&&this.cycleProgress<0.8f)
      {
       this.shot1State=0;
      }
      if (this.cycleProgress<0.0f)
      {
       this.cycleProgress=0.0f;
      }
    }
  float remote=this.kickAmount;
    if (remote>0.0f)
    {
     // Same drain for the secondary, whose overheated state also clears below 0.8.
     this.kickAmount-=this.kickDecay*dt;
      if (this.shot2State==1&&this.kickAmount<0.8f)
      {
       this.shot2State=0;
      }
      if (this.kickAmount<0.0f)
      {
       this.kickAmount=0.0f;
      }
    }
    if (this.shot1State==2)
    {
  int sc=this.shotsLeft;
    // The clip refills linearly over reloadTime: clipSize 20 and reloadTime 4 add 5 rounds per
    // second, with a tick for owner 0 whenever the count rises.
    this.reloadElapsed+=this.clipSize*dt/this.reloadTime;
    this.shotsLeft=(int) (this.reloadElapsed);
      if (this.shotsLeft-sc>0&&this.owner.ownerId==0)
      {
        Assets.playTick();
      }
      if (this.shotsLeft>=this.clipSize)
      {
       this.shotsLeft=this.clipSize;
       this.reloadElapsed=0.0f;
       this.shot1State=0;
      }
    }
    // A latched request that fails the recheck stays latched and is tried again next update.
    if (this.shot1Queued&&this.canFireShot1())
    {
     this.cooldown=0.0f;
      if (this.fireMode==1)
      {
        for (int b=0;b<this.barrelCount;++b)
        {
         this.fireShot1(this.firstBarrel+b);
        }
      }
      else
      {
       // Alternating fire uses one barrel per volley and advances nextBarrel round-robin.
       this.fireShot1(this.firstBarrel+this.nextBarrel);
       this.nextBarrel+=1;
        if (this.nextBarrel>=this.barrelCount)
        {
         this.nextBarrel=0;
        }
      }
     this.shot1Queued=false;
    }
    // Launches up to burstCount rounds, each only while shot2State is still 0, so overheating or
    // an empty magazine cuts the burst short.
    if (this.shot2Queued&&this.canFireShot2())
    {
     this.fireTimer=0.0f;
      for (int b=0;b<this.burstCount;++b)
      {
        if (this.shot2State==0)
        {
         this.kickAmount+=this.kickGain;
          if (this.kickAmount>1.0f)
          {
           this.kickAmount=1.0f;
           this.shot2State=1;
          }
         this.magazine-=1;
          if (this.magazine<=0)
          {
           this.shot2State=3;
           this.magazine=0;
          }
          // wrap past the last part back into the launcher parts
          int idx=this.firstShotUnit+b;
          // Indexes past the end wrap into the launcher parts: 10 parts, firstShotUnit 8, b 3
          // gives idx 11, then (11 - 8) % 2 + 8 = 9.
          if (idx>=this.owner.parts.length)
          {
            idx=(idx-this.firstShotUnit)%(this.owner.parts.length-this.firstShotUnit)+this.firstShotUnit;
          }
         facing.set(0.0f,0.0f,this.owner.parts[idx].localBounds.max.z-this.owner.parts[idx].localBounds.min.z);
        float hp;
          // The narrower side of the part's x extent, doubled, sets the horizontal spread; equal
          // sides use the full width.
          if (Math.abs(this.owner.parts[idx].localBounds.max.x)<Math.abs(this.owner.parts[idx].localBounds.min.x))
          {
            hp=this.owner.parts[idx].localBounds.max.x;
            hp*=2.0f;
          }
          else
          {
            if (Math.abs(this.owner.parts[idx].localBounds.max.x)>Math.abs(this.owner.parts[idx].localBounds.min.x))
            {
              hp=this.owner.parts[idx].localBounds.min.x;
              hp*=2.0f;
            }
            else
            {
              hp=this.owner.parts[idx].localBounds.max.x-this.owner.parts[idx].localBounds.min.x;
            }
          }
        float offX=hp*0.25f;
        float xx=this.owner.parts[idx].localBounds.max.y-this.owner.parts[idx].localBounds.min.y;
        float offY=xx*0.25f;
          // scatter the launch point over the launcher face
          xx= UiRenderer.random.nextInt(5)-2;
           boolean signX;
          if (xx>0)
          {
           signX=true;
          }
          else
          {
           signX=false;
          }
          // Each axis picks an integer step -2..2 times a quarter of the extent, spreading launch
          // points on a 5 by 5 grid; a step above 0 counts as positive.
          facing.x+=offX*xx;
          xx= UiRenderer.random.nextInt(5)-2;
           boolean signY;
          if (xx>0)
          {
           signY=true;
          }
          else
          {
           signY=false;
          }
          facing.y+=offY*xx;
          // Small random tilts, signed to match the grid side, bend the launch direction outward;
          // the vertical one gets 0.02 more.
          xx= UiRenderer.randomFloat(0.01f,0.02f,false);
          if (!signX)
          {
            xx=-xx;
          }
        float tiltY=xx;
         xx= UiRenderer.randomFloat(0.01f,0.02f,true);
          xx+=0.02f;
          if (!signY)
          {
            xx=-xx;
          }
        float tiltZ=xx;
          facing.mul(this.owner.parts[idx].worldTransform);
        float facingX = tiltY;
        float facingY = tiltZ;
        float facingZ = 1.0f;
         // The tilted local direction is turned into world space by the part transform.
         toTarget.set(facingX,facingY,facingZ);
         toTarget.nor();
          if (this.owner.parts.length>idx)
          {
          toTarget.mul(owner.parts[idx].worldTransform);
          // Subtracting the transform's translation leaves only the rotated direction.
          toTarget.x-=owner.parts[idx].worldTransform.val[12];
          toTarget.y-=owner.parts[idx].worldTransform.val[13];
          toTarget.z-=owner.parts[idx].worldTransform.val[14];
          toTarget.nor();
          }
        float random=UiRenderer.random.nextFloat()*0.0f;
      aimDir.set(toTarget);
      aimDir.scl(random);
      facing.add(aimDir);
      // The launcher entry picks the pool by the same flag order as primary fire.
      WeaponTable.WeaponSpec spec=WeaponTable.getSpec(false,this.barrelIndex);

          Projectile pr;

              if (((spec.flags)&0x10000)!=0) {
              pr=BattleDirector.effectPool.obtain();
              } else {
                if (((spec.flags)&0x20000)!=0) {
                pr=BattleDirector.bulletPool.obtain();
                }else {
  if (((spec.flags)&0x40000)!=0){
  pr=BattleDirector.dustPool.obtain();
  }else{
   if (((spec.flags)&0x80000)!=0){
pr=BattleDirector.poolSpark.obtain();
  }
  else{
  if (((spec.flags)&0x100000)==0){
  throw new IllegalArgumentException("Weapon.Shot2FromLauncherID. Bullet object cannot be null.");
  }
  pr=BattleDirector.poolGlow.obtain();
  }
  } }}

          // Launcher rounds carry the launcher number, the secondary flag and lastTarget, the
          // target that started the lock.
          pr.setup(idx-this.firstShotUnit,facing,toTarget,this,false,this.owner.ownerId,this.lastTarget);
          BattleDirector.projectiles.add(pr);
          int sound;
          if (this.owner.ownerId==0)
          {
             sound=5;
          }
          else
          {
            sound=3;
          }
          // Sound argument 5 is used for owner 0 and 3 for others, matching primary fire.
          Assets.playMissile(facing.x,facing.y,facing.z,sound);
        }
      }
      this.shot2Queued=false;
    }
    return;
  }
}
