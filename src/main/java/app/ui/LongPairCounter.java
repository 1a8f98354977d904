/*
 * Tallies repeats of one pair of long keys: a counter starts at one, increment adds one, and
 * matches checks both keys exactly.
 */
package app.ui;

public final class LongPairCounter {
   public int count;
   public final long keyA;
   public final long keyB;

   public LongPairCounter(long keyA, long keyB) {
      this.count = 1;
      this.keyA = keyA;
      this.keyB = keyB;
   }

   public final void increment() {
      ++this.count;
   }

   public final boolean matches(long a, long b) {
      if(a == this.keyA && b == this.keyB) {
         return true;
      } else {
         return false;
      }
   }
}
