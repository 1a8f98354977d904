/*
 * Tests ExpressionEvaluator by building it from an expression string alone and reading its public
 * result and errorCode fields.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import org.junit.Test;

/** The calculator keypad's arithmetic: precedence, percentages and its error codes. */
public class ExpressionEvaluatorTest {

    private static ExpressionEvaluator eval(String expression) {
        return new ExpressionEvaluator(expression, null, null);
    }

    @Test
    public void multiplicationBindsBeforeAdditionAndBracketsFirst() {
        // compareTo ignores scale, so a result of 14.00 still matches 14.
        assertEquals(0, new BigDecimal("14").compareTo(eval("2+3*4").result));
        assertEquals(0, new BigDecimal("20").compareTo(eval("(2+3)*4").result));
        // The expected -3 shows that ~ negates the 5 before the 2 is added.
        assertEquals(0, new BigDecimal("-3").compareTo(eval("~5+2").result));
    }

    @Test
    public void percentAfterAValueAddsThatShareOfIt() {
        // Here 10% is taken of the preceding 200, giving 20, and then added: 200 + 20 = 220.
        assertEquals(0, new BigDecimal("220").compareTo(eval("200+10%").result));
        assertEquals(0, new BigDecimal("0.5").compareTo(eval("50%").result));
    }

    @Test
    public void divisionByZeroAndBrokenInputReportErrors() {
        ExpressionEvaluator byZero = eval("5/0");
        assertEquals(2, byZero.errorCode);
        // BigDecimal.equals also compares scale, so the result must be zero at scale 0.
        assertEquals(BigDecimal.ZERO, byZero.result);
        assertEquals(3, eval("2+*").errorCode);
    }
}
