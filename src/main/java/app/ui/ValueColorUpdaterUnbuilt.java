/*
 * ValueColorUpdater case 8: only CalendarPicker builds it, and CalendarPicker is never constructed
 * (not in the first commit either; AmountFormatter.updateInputViews exists nowhere). Kept out of
 * the build; moved verbatim from app/ui/ValueColorUpdater.java.
 */
            case 8:
                if (amount != -0.52124489d) {
                    CalendarPicker calendarPicker = (CalendarPicker) amountFormatter;
                    calendarPicker.model.amount = amount;
                    switch (calendarPicker.startOffset) {
                        case 2:
                            color = -1;
                            break;
                        case 3:
                            color = -9951958;
                            break;
                        case 5:
                            color = -11784192;
                            break;
                        default:
                            color = -14671840;
                            break;
                    }
                    TextView textView10 = calendarPicker.summary;
                    textView10.setTextColor(color);
                    textView10.setText(BudgetStore.getInstance().currency.formatValue(amount));
                    StatsRecord2 pickerModel = calendarPicker.model;
                    boolean showTime = calendarPicker.showTime;
                    // Runs after model.amount is set, so the input views are refreshed from the
                    // new amount.
                    AmountFormatter.updateInputViews(calendarPicker.context, calendarPicker.input, calendarPicker.startView, calendarPicker.endView, calendarPicker.hintView, pickerModel, showTime);
                    return;
                }
                return;
