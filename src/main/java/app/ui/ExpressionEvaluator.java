/*
 * Evaluates an arithmetic expression in two passes run by the constructor. The first converts
 * infix text to postfix with an operator stack. The second walks the postfix with a value stack,
 * both stacks capped at 1024 slots. Numbers may use '~' as a minus sign, square brackets act as
 * parentheses, {e} and {pi} insert constants, and a <name> token multiplies the preceding operand
 * by a matching AmountEntry's amount. A '%' divides by 100 and, directly before + or -, applies
 * the percentage to the left operand.
 */
package app.ui;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Locale;

public final class ExpressionEvaluator {

    /**
     * Square brackets are rewritten to parentheses here, so toPostfix never sees them.
     */
    public final String expression;
    /**
     * Postfix layout that evaluate relies on: numbers followed by one space, single-character
     * operators, and variables kept as <name>.
     */
    public String postfix;
    public final StringBuilder output;
    public BigDecimal result;
    /**
     * 0 on success, 2 when a divisor is zero, 3 for malformed input, stack underflow or overflow,
     * or any thrown exception.
     */
    public int errorCode;
    /**
     * variableNames decides which <name> tokens are recognised; variables supplies their amounts
     * as AmountEntry objects, matched by name.
     */
    public final ArrayList variableNames;
    public final ArrayList variables;
    /**
     * Sums and differences whose absolute value falls below 1e-10 are snapped to exactly zero;
     * products and quotients are not.
     */
    public static final BigDecimal ZERO_THRESHOLD = new BigDecimal("0.0000000001");
    public static final MathContext MATH_CONTEXT = MathContext.DECIMAL128;

    public ExpressionEvaluator(String str, ArrayList arrayList, ArrayList arrayList2) {
        this.expression = str.replace("[", "(").replace("]", ")");
        this.postfix = "";
        this.output = new StringBuilder();
        this.result = BigDecimal.ZERO;
        this.variableNames = arrayList;
        this.variables = arrayList2;
        try {
            // errorCode is still 0 here, so both passes run unless toPostfix records an error.
            // Pushing past 1024 entries throws, and the catch turns that into code 3.
            if (this.errorCode == 0) {
                this.toPostfix();
                if (this.errorCode == 0) {
                    this.evaluate();
                }
            }
        } catch (Exception e) {
            this.errorCode = 3;
        }
    }

    /**
     * stackValues holds operands, and stackOperators marks, slot by slot, whether that operand is
     * a percent feeding the following operator.
     */
    public final void evaluate() {
        int capacity = 1024; // Set the capacity of the arrays
        int[] stackOperators = new int[capacity];
        BigDecimal[] stackValues = new BigDecimal[capacity];
        int stackIndex = -1;

        for (int i = 0; i < this.postfix.length(); ) {
            // Anything that is not a digit, '.' or '~' is an operator, variable, percent or
            // separator; the space after each number ends up in the final else branch and is
            // skipped.
            if (!('0' <= this.postfix.charAt(i) && this.postfix.charAt(i) < ':') && this.postfix.charAt(i) != '.' && this.postfix.charAt(i) != '~') {
                StringBuilder variableBuilder;
                ArrayList arrayList;
                BigDecimal v1;
                boolean flag;
                String variableName;
                if (this.postfix.charAt(i) == '<') {
                    variableBuilder = new StringBuilder();
                    for (; i < this.postfix.length() && this.postfix.charAt(i) != '>'; i++) {
                        variableBuilder.append(this.postfix.charAt(i));
                    }
                    variableName = variableBuilder.toString().replace("<", "").replace(">", "");
                    i++;
                    if (this.checkStackIndex(stackIndex)) return;
                    arrayList = this.variableNames;
                    // A variable needs an operand already on the stack. If its name is listed, the
                    // top value is multiplied by the first AmountEntry with that name, so 5<x>
                    // with x = 3 gives 15. A listed name with no entry, or an unlisted name,
                    // leaves the top unchanged.
                    if (arrayList != null && this.variables != null) {
                        for (int j = 0; j < arrayList.size(); ++j) {
                            if (variableName.equals(arrayList.get(j))) {
                                if (this.checkStackIndex(stackIndex)) return;
                                variableName = (String) arrayList.get(j);
                                v1 = stackValues[stackIndex];
                                BigDecimal value = null;
                                for (AmountEntry e : (ArrayList<AmountEntry>) this.variables) {
                                    if (e.name.equals(variableName)) {
                                        value = new BigDecimal(e.amount);
                                        break;
                                    }
                                }
                                // null is the not-found marker set above.
                                if (value != null) {
                                    v1 = v1.multiply(value);
                                }
                                stackValues[stackIndex] = v1;
                                break;
                            }
                        }
                    }
                } else if (this.postfix.charAt(i) == '*' || this.postfix.charAt(i) == '/' || this.postfix.charAt(i) == '+' || this.postfix.charAt(i) == '-' || this.postfix.charAt(i) == '^' || this.postfix.charAt(i) == '$') {
                    if (this.checkStackIndex(stackIndex)) return;
                    v1 = stackValues[stackIndex];
                    // v1 is the right operand and v2 the left; clearing v1's flag keeps that slot
                    // from marking a later operand.
                    flag = stackOperators[stackIndex] == 1;
                    stackOperators[stackIndex--] = 0;
                    if (this.checkStackIndex(stackIndex)) return;
                    BigDecimal v2 = stackValues[stackIndex];
                    switch (this.postfix.charAt(i)) {
                        // '$' multiplies exactly like '*', though toPostfix gives it the
                        // precedence of '^'.
                        case '$':
                        case '*':
                            stackValues[stackIndex] = v2.multiply(v1);
                            break;
                        case '+':
                            // A flagged right operand is a percent of the left: 200+10% gives 200
                            // + 200 × 0.1 = 220, and 200-10% gives 180.
                            BigDecimal r = (!flag) ? v2.add(v1) : v2.add(v2.multiply(v1));
                            if (r.abs().compareTo(ZERO_THRESHOLD) < 0) r = BigDecimal.ZERO;
                            stackValues[stackIndex] = r;
                            break;
                        case '-':
                            r = (!flag) ? v2.subtract(v1) : v2.subtract(v2.multiply(v1));
                            if (r.abs().compareTo(ZERO_THRESHOLD) < 0) r = BigDecimal.ZERO;
                            stackValues[stackIndex] = r;
                            break;
                        case '/':
                            if (v1.compareTo(BigDecimal.ZERO) == 0) {
                                this.errorCode = 2;
                                return;
                            }
                            stackValues[stackIndex] = v2.divide(v1, MATH_CONTEXT);
                            break;
                        case '^':
                            // Powers go through double, so precision drops to about 16 digits. A
                            // NaN or infinite result makes the BigDecimal constructor throw, which
                            // the constructor's catch records as code 3.
                            stackValues[stackIndex] = new BigDecimal(Math.pow(v2.doubleValue(), v1.doubleValue()));
                            break;
                    }
                    i++;
                } else {
                    if (this.postfix.charAt(i) == '%') {
                        if (this.checkStackIndex(stackIndex)) return;
                        stackValues[stackIndex] = stackValues[stackIndex].divide(new BigDecimal(100), MATH_CONTEXT);
                        // The flag is set only when the very next postfix character is a binary
                        // operator. So 50% alone is just 0.5, while 10% directly before + or -
                        // triggers the percent-of-left rule.
                        flag = i + 1 < this.postfix.length() && (this.postfix.charAt(i + 1) == '+' || this.postfix.charAt(i + 1) == '-' || this.postfix.charAt(i + 1) == '*' || this.postfix.charAt(i + 1) == '/' || this.postfix.charAt(i + 1) == '^' || this.postfix.charAt(i + 1) == '$');
                        stackOperators[stackIndex] = flag ? 1 : 0;
                    }
                    // Any other character, such as a number's trailing space or a '(' left
                    // unmatched by toPostfix, is skipped.
                    ++i;
                }
            } else {
                StringBuilder r = new StringBuilder();

                for (; i < this.postfix.length(); ++i) {
                    if (!('0' <= this.postfix.charAt(i) && this.postfix.charAt(i) < ':') && this.postfix.charAt(i) != '.' && this.postfix.charAt(i) != '~') {
                        break;
                    }
                    r.append(this.postfix.charAt(i));
                }

                try {
                    // '~' becomes '-' here, so ~5 parses as -5; a run such as 1.2.3 fails to parse
                    // and sets code 3.
                    BigDecimal d = new BigDecimal(r.toString().replace("~", "-"));
                    ++stackIndex;
                    if (this.checkStackIndex(stackIndex)) return;
                    stackValues[stackIndex] = d;
                    stackOperators[stackIndex] = 0;
                } catch (Exception e) {
                    this.errorCode = 3;
                    return;
                }
            }
        }

        // Exactly one value must remain; an empty expression or leftover operands give code 3.
        if (stackIndex == 0) {
            this.result = stackValues[stackIndex];
        } else {
            this.errorCode = 3;
        }
    }


    /**
     * A higher value binds tighter. '%' at 4 stays with its operand, and a recognised <name> at 5
     * is popped by the next operator. The arithmetic operators never pop '(' at 0. Anything
     * unknown, an unlisted variable included, gets -1.
     */
    public final int operatorPrecedence(String op) {
        switch (op) {
            case "$":
            case "^":
                return 3;
            case "*":
            case "/":
                return 2;
            case "+":
            case "-":
                return 1;
            case "%":
                return 4;
            case "(":
                return 0;
            default:
                if (this.variableNames != null) {
                    for (int i = 0; i < this.variableNames.size(); i++) {
                        // Builds "<name>" for each listed name, matching the token form that still
                        // carries its angle brackets.
                        if (op.equals("<gb>".replace("gb", (CharSequence) this.variableNames.get(i)))) {
                            return 5;
                        }
                    }
                }
                return -1;
        }
    }

    public final boolean checkStackIndex(int stackIndex) {
        boolean result = false;
        if (stackIndex < 0 || 1024 <= stackIndex) {
            this.errorCode = 3;
            result = true;
        }

        return result;
    }

    /**
     * Shunting-yard conversion: operands go straight to output, while operators wait on s until a
     * later operator of lower or equal precedence pops them.
     */
    public final void toPostfix() {
        String[] s = new String[1024];
        int stackIndex = -1;
        int i = 0;

        scan:
        while(i < this.expression.length()) {
            String symbol;
            if (('0' > this.expression.charAt(i) || this.expression.charAt(i) >= ':')
                    && this.expression.charAt(i) != '.' && this.expression.charAt(i) != '~') {
                if (this.expression.charAt(i) == '*'
                        || this.expression.charAt(i) == '/'
                        || this.expression.charAt(i) == '+'
                        || this.expression.charAt(i) == '-'
                        || this.expression.charAt(i) == '%') {
                    symbol = Character.toString(this.expression.charAt(i));

                    // Using >= pops operators of equal precedence, which makes these
                    // left-associative: 8-3-2 becomes "8 3 -2 -" and yields 3.
                    while(stackIndex > -1 && this.operatorPrecedence(s[stackIndex]) >= this.operatorPrecedence(symbol)) {
                        this.output.append(s[stackIndex--]);
                    }

                    s[++stackIndex] = symbol;
                    ++i;
                } else if (this.expression.charAt(i) != '^' && this.expression.charAt(i) != '$') {
                    if (this.expression.charAt(i) == '(') {
                        s[++stackIndex] = Character.toString(this.expression.charAt(i));
                        ++i;
                    } else if (this.expression.charAt(i) == ')') {
                        while(true) {
                            if (stackIndex < 0) {
                                this.errorCode = 3;
                                ++i;
                                continue scan;
                            }

                            String op = s[stackIndex--];
                            if (op.equals("(")) {
                                ++i;
                                continue scan;
                            }

                            this.output.append(op);
                        }
                    } else if (this.expression.charAt(i) == '<') {
                        StringBuilder token = new StringBuilder();

                        while(i < this.expression.length()) {
                            token.append(this.expression.charAt(i));
                            if (this.expression.charAt(i++) == '>') {
                                break;
                            }
                        }

                        String variable = token.toString();

                        for(String operator = variable; stackIndex > -1 && !s[stackIndex].equals("(") && this.operatorPrecedence(s[stackIndex]) >= this.operatorPrecedence(operator); --stackIndex) {
                            this.output.append(s[stackIndex]);
                        }

                        s[++stackIndex] = variable;
                    } else {
                        // Only {e} and {pi} produce output, written with 15 decimals in US format;
                        // any other name in braces is dropped without an error.
                        if (this.expression.charAt(i) == '{') {
                            StringBuilder constantBuilder = new StringBuilder();
                            ++i;

                            while(i < this.expression.length() && this.expression.charAt(i++) != '}') {
                                constantBuilder.append(this.expression.charAt(i - 1));
                            }

                            symbol = constantBuilder.toString();
                            if (symbol.equals("e")) {
                                this.output.append(String.format(Locale.US, "%.15f", Math.E)).append(' ');
                            } else if (symbol.equals("pi")) {
                                this.output.append(String.format(Locale.US, "%.15f", Math.PI)).append(' ');
                            }
                        } else {
                            // Any other character, including a space or a letter outside braces,
                            // stops the scan with code 3.
                            this.errorCode = 3;
                            break;
                        }
                    }
                } else {
                    symbol = Character.toString(this.expression.charAt(i));

                    // A strict > keeps '^' and '$' right-associative: 2^3^2 becomes "2 3 2 ^^",
                    // which gives 2^9 = 512.
                    while(stackIndex > -1 && this.operatorPrecedence(s[stackIndex]) > this.operatorPrecedence(symbol)) {
                        this.output.append(s[stackIndex--]);
                    }

                    s[++stackIndex] = symbol;
                    ++i;
                }
            } else {
                // Each number is closed with a space so adjacent numbers stay separate in the
                // postfix.
                for(; i < this.expression.length(); ++i) {
                    if ((('0' > this.expression.charAt(i) || this.expression.charAt(i) >=':')
                            && this.expression.charAt(i) != '.' && this.expression.charAt(i) != '~')) {
                        break;
                    }

                    this.output.append(this.expression.charAt(i));
                }

                this.output.append(' ');
            }
        }

        // On error the operator stack is not flushed, so postfix keeps only what was emitted so
        // far.
        if (this.errorCode == 0) {
            while(stackIndex > -1) {
                this.output.append(s[stackIndex--]);
            }
        }

        this.postfix = this.output.toString();
    }
}
