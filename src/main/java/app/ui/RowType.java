package app.ui;

import app.enums.ArrayEnumValueList;
import app.enums.EnumValueList;

public enum RowType {
   GROUP,
   ITEM,
   EXPANDER_GROUP,
   EXPANDER,
   INFORMATION,
   MESSAGE;

   /**
    * Built once from values(), so the list follows declaration order.
    */
   private static final EnumValueList $ENTRIES = new ArrayEnumValueList(values());

   public static EnumValueList getEntries() {
      return $ENTRIES;
   }
}
