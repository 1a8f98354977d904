/*
 * Builds two lookup tables, indexed by enum ordinal, that turn plan periods and period units into
 * small 1-based case numbers for switch statements.
 */
package app.ui;

import com.revenuecat.purchases.models.Period;

/**
 * 枚举和类型映射的工具类
 */
public abstract class EnumMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized by the enum's runtime constant count; any slot not assigned below stays 0, which
        // matches no numbered case.
        int[] planMapping = new int[PlanPeriod.values().length];
        try {
            // A constant missing at runtime raises NoSuchFieldError, which is caught here, leaving
            // its slot 0 instead of failing class initialization.
            planMapping[PlanPeriod.MONTHLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            planMapping[PlanPeriod.YEARLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = planMapping;
        int[] unitMapping = new int[Period.Unit.values().length];
        try {
            unitMapping[Period.Unit.DAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            unitMapping[Period.Unit.WEEK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            unitMapping[Period.Unit.MONTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            unitMapping[Period.Unit.YEAR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            unitMapping[Period.Unit.UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = unitMapping;
    }
}
