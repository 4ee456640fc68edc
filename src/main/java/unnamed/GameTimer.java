/*
 * Tracks six kinds of in-game events in static counters. When a counter first crosses one of five
 * fixed thresholds, it records that tier in reached and hands the event type, tier and current
 * time to ScreenRenderer so a popup can be shown. trigger updates a counter and checks the tiers,
 * while completedCount reads the same counters and turns them into a 0–5 tier count using the same
 * thresholds, so the two switches must be edited together. All state is static and shared by every
 * caller, and GameScreen.score feeds the score tier. advance separately steps a global byte tick.
 */
package unnamed;

public final class GameTimer implements Drawable{

    /**
     * One counter per event type, indexed by the trigger argument 0 to 5. trigger increments types
     * 0, 1, 3, 4 and 5 once per call, while type 2 is overwritten with the current score instead.
     */
    public static int[] counts = new int[6]; //计数器
    
    public static byte[] levelRatings = new byte[41];
    
    /**
     * Indexed as [event type][tier 0–4]. A true entry means that tier's popup has already been
     * raised, so trigger never raises it a second time, and nothing in this class sets an entry
     * back to false.
     */
    public static boolean[][] reached = new boolean[6][5]; //用于判断某个事件是否已经达成过
    
    /**
     * Being a byte, it wraps from 127 to -128 on the next advance call.
     */
    public static byte tick = 0;

    /**
     * The stars, 0 to 3, of the stage just finished.
     */
    public static int rating;
    
    /**
     * Each call returns a new object, but every field is static, so all instances see the same
     * counters and flags.
     */
    public static GameTimer create() {
        return new GameTimer();
    }
    
    public static void advance() {
        // Only steps the shared tick; no counter or tier is checked here.
        tick++;
    }
    
    //触发某件事的各完成节点；已达到的最高节点若已达成过，则不再检查更低的节点
    public static void trigger(byte t) {
    	// For the given type, the else-if chain finds only the highest threshold the counter now
    	// meets and raises that tier if it is not yet reached; lower tiers are not revisited.
    	// Example for type 1: counts[1] going from 9 to 10 enters the >= 10 branch, sets
    	// reached[1][1] and shows node 1. The next call makes it 11 and lands in the same branch,
    	// finds the flag set and does nothing. If a counter passes several thresholds in one call,
    	// only the top one gets flagged.
    	switch (t) {
    	//0.舞步
	    	case 0:
	    	      // The increment comes before the tests, so the call that brings the count to
	    	      // exactly 15, 50, 150, 350 or 550 is the one that fires that tier.
	    	      counts[t]++;
	    	      if (counts[t] >= 550){
	    	          // The outer test picks the tier, and this inner flag test keeps a tier that
	    	          // was already shown from restarting the popup on every later call.
	    	          if (!reached[t][4]) {
	    	              reached[t][4] = true;
	    	              // achievementType and achievementNode tell the renderer which popup to show,
	    	              // and the time stamp starts its display; a later trigger replaces both.
	    	              ScreenRenderer.achievementType=t;
	    	              ScreenRenderer.achievementNode=4;
	    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
	    	          }
	    	      } else if (counts[t] >= 350){
	    	          if (!reached[t][3]) {
	    	              reached[t][3] = true;
	    	              ScreenRenderer.achievementType=t;
	    	              ScreenRenderer.achievementNode=3;
	    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
	    	          }
	    	      } else if (counts[t] >= 150){
	    	          if (!reached[t][2]) {
	    	              reached[t][2] = true;
	    	              ScreenRenderer.achievementType=t;
	    	              ScreenRenderer.achievementNode=2;
	    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
	    	          }
	    	      } else if (counts[t] >= 50){
	    	          if (!reached[t][1]) {
	    	              reached[t][1] = true;
	    	              ScreenRenderer.achievementType=t;
	    	              ScreenRenderer.achievementNode=1;
	    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
	    	          }
	    	      } else if(counts[t] >= 15 && !reached[t][0]){
	    	          reached[t][0] = true;
	    	          ScreenRenderer.achievementType=t;
	    	          ScreenRenderer.achievementNode=0;
	    	          ScreenRenderer.messageStartTime = System.currentTimeMillis();
	    	      }
	    	      break;
	    	  //1.连击
		    	case 1:
		    	  counts[t]++;
		    	      // Combo thresholds 3, 10, 25, 50 and 90 map to tiers 0 to 4 and must match
		    	      // case 1 of completedCount.
		    	      if (counts[t] >= 90){
		    	          if (!reached[t][4]) {
		    	              reached[t][4] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=4;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 50){
		    	          if (!reached[t][3]) {
		    	              reached[t][3] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=3;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 25){
		    	          if (!reached[t][2]) {
		    	              reached[t][2] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=2;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 10){
		    	          if (!reached[t][1]) {
		    	              reached[t][1] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=1;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if(counts[t] >= 3 && !reached[t][0]){
		    	          reached[t][0] = true;
		    	          ScreenRenderer.achievementType=t;
		    	          ScreenRenderer.achievementNode=0;
		    	          ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	      }
		    	      break;
	    	  //2.分数
		    	case 2:
		    	  // Unlike the other cases, this copies GameScreen.score rather than counting
		    	  // calls, so the tier reflects the score at the moment of the call. A later,
		    	  // lower score lowers counts[2] but clears no flag. Example: a score of 16000
		    	  // fails 50000 and 30000, meets 15000 and raises tier 2.
		    	  counts[t] = GameScreen.score;
		    	      if (counts[t] >= 50000){
		    	          if (!reached[t][4]) {
		    	              reached[t][4] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=4;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 30000){
		    	          if (!reached[t][3]) {
		    	              reached[t][3] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=3;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 15000){
		    	          if (!reached[t][2]) {
		    	              reached[t][2] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=2;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 5000){
		    	          if (!reached[t][1]) {
		    	              reached[t][1] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=1;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if(counts[t] >= 1000 && !reached[t][0]){
		    	          reached[t][0] = true;
		    	          ScreenRenderer.achievementType=t;
		    	          ScreenRenderer.achievementNode=0;
		    	          ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	      }
		    	      break;
	    	  //3.save数
		    	case 3:
		    	  counts[t]++;
		    	      if (counts[t] >= 1200){
		    	          if (!reached[t][4]) {
		    	              reached[t][4] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=4;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 700){
		    	          if (!reached[t][3]) {
		    	              reached[t][3] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=3;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 300){
		    	          if (!reached[t][2]) {
		    	              reached[t][2] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=2;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 100){
		    	          if (!reached[t][1]) {
		    	              reached[t][1] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=1;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if(counts[t] >= 10 && !reached[t][0]){
		    	          reached[t][0] = true;
		    	          ScreenRenderer.achievementType=t;
		    	          ScreenRenderer.achievementNode=0;
		    	          ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	      }
		    	      break;
	    	  //4.level数
		    	case 4:
		    	  counts[t]++;
		    	      if (counts[t] >= 160){
		    	          if (!reached[t][4]) {
		    	              reached[t][4] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=4;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 90){
		    	          if (!reached[t][3]) {
		    	              reached[t][3] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=3;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 50){
		    	          if (!reached[t][2]) {
		    	              reached[t][2] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=2;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 18){
		    	          if (!reached[t][1]) {
		    	              reached[t][1] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=1;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if(counts[t] >= 3 && !reached[t][0]){
		    	          reached[t][0] = true;
		    	          ScreenRenderer.achievementType=t;
		    	          ScreenRenderer.achievementNode=0;
		    	          ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	      }
		    	      break;
	    	  //5.时间
		    	case 5:
		    	  counts[t]++;
		    	      if (counts[t] >= 30){
		    	          if (!reached[t][4]) {
		    	              reached[t][4] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=4;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 20){
		    	          if (!reached[t][3]) {
		    	              reached[t][3] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=3;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 10){
		    	          if (!reached[t][2]) {
		    	              reached[t][2] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=2;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if (counts[t] >= 5){
		    	          if (!reached[t][1]) {
		    	              reached[t][1] = true;
		    	              ScreenRenderer.achievementType=t;
		    	              ScreenRenderer.achievementNode=1;
		    	              ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	          }
		    	      } else if(counts[t] > 0 && !reached[t][0]){
		    	          reached[t][0] = true;
		    	          ScreenRenderer.achievementType=t;
		    	          ScreenRenderer.achievementNode=0;
		    	          ScreenRenderer.messageStartTime = System.currentTimeMillis();
		    	      }
		    	      break;
	    	  // Types outside 0 to 5, including negative bytes, land here and change nothing, so
	    	  // no array is indexed out of range.
	    	  default:
	    		  break;
    	}
    }
    
    //返回某件事的完成度
    public static int completedCount(byte type) {
    	// Returns how many tiers the counter has passed, 1 to 5, by testing thresholds from the
    	// top down and returning at the first one met. A counter below the lowest threshold, or an
    	// unknown type, breaks out and yields 0. It reads counts only, not reached, so it can
    	// report tiers whose flags trigger skipped, or a lower tier after a score fell.
    	switch (type) {
    	//0.舞步
	    	case 0:
	    	      // Example: counts[0] of 200 fails 550 and 350 but meets 150, returning 3.
	    	      if (counts[0] >= 550){
	    	          return 5;
	    	      } else if (counts[0] >= 350){
	    	          return 4;
	    	      } else if (counts[0] >= 150){
	    	          return 3;
	    	      } else if (counts[0] >= 50){
	    	          return 2;
	    	      } else if(counts[0] >= 15){
	    	          return 1;
	    	      }
	    	      break;
	    	  //1.连击
		    	case 1:
		    	      if (counts[1] >= 90){
		    	          return 5;
		    	      } else if (counts[1] >= 50){
		    	          return 4;
		    	      } else if (counts[1] >= 25){
		    	          return 3;
		    	      } else if (counts[1] >= 10){
		    	          return 2;
		    	      } else if(counts[1] >= 3){
		    	          return 1;
		    	      }
		    	      break;
	    	  //2.分数
		    	case 2:
		    	      // counts[2] holds the score from the last type-2 trigger, so this reports
		    	      // that snapshot, not the live GameScreen.score.
		    	      if (counts[2] >= 50000){
		    	          return 5;
		    	      } else if (counts[2] >= 30000){
		    	          return 4;
		    	      } else if (counts[2] >= 15000){
		    	          return 3;
		    	      } else if (counts[2] >= 5000){
		    	          return 2;
		    	      } else if(counts[2] >= 1000){
		    	          return 1;
		    	      }
		    	      break;
	    	  //3.save数
		    	case 3:
		    	      if (counts[3] >= 1200){
		    	          return 5;
		    	      } else if (counts[3] >= 700){
		    	          return 4;
		    	      } else if (counts[3] >= 300){
		    	          return 3;
		    	      } else if (counts[3] >= 100){
		    	          return 2;
		    	      } else if(counts[3] >= 10){
		    	          return 1;
		    	      }
		    	      break;
	    	  //4.level数
		    	case 4:
		    	      if (counts[4] >= 160){
		    	          return 5;
		    	      } else if (counts[4] >= 90){
		    	          return 4;
		    	      } else if (counts[4] >= 50){
		    	          return 3;
		    	      } else if (counts[4] >= 18){
		    	          return 2;
		    	      } else if(counts[4] >= 3){
		    	          return 1;
		    	      }
		    	      break;
	    	  //5.时间
		    	case 5:
		    	      if (counts[5] >= 30){
		    	          return 5;
		    	      } else if (counts[5] >= 20){
		    	          return 4;
		    	      } else if (counts[5] >= 10){
		    	          return 3;
		    	      } else if (counts[5] >= 5){
		    	          return 2;
		    	      } else if(counts[5] > 0){
		    	          return 1;
		    	      }
		    	      break;
	    	  default:
	    		  break;
    	}
    	// Reached after any break, meaning no threshold was met or the type was not recognised.
    	return 0;
    }
}
