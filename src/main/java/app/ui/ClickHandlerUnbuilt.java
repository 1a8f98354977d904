/*
 * Cases of app.ui.ClickHandler that nothing constructs (only kind 1 is built, by MultiRowAdapter):
 * case 2 (ItemAdapter.callback, absent), case 3 (app.state.BooleanHolder, exists nowhere), case 4
 * (Snackbar internals) and the default (InMobi SDK internals). Kept out of the build
 * (java-excludes.txt). Moved here verbatim from app/ui/ClickHandler.java.
 */
            case 2:
                ItemAdapter adapter = (ItemAdapter) first;
                String period = (String) second;
                // The period is trimmed before it is passed on. Without a callback the click does
                // nothing.
                if (adapter.callback != null)
                    adapter.callback.accept(StringsKt.trim(period).toString());
                break;
            case 3:
                BooleanHolder toggle = (BooleanHolder) first;
                imageView = (ImageView) second;
                // value is flipped before the icon is chosen, so the icon shows the new state.
                imageView.setImageResource((toggle.value ^= true) ? 2131230923 : 2131230922);
                break;
            case 4:
                // Cases 4 and the default forward first, second and the clicked view to static
                // helpers.
                Snackbar.a((Snackbar)this.first, (View.OnClickListener)this.second, view);
                return;
            default:
                com.inmobi.media.o8.a((com.inmobi.media.o8)this.first, (com.inmobi.media.c8_2)this.second, view);
