package app.ui;

public class TimePickClickListener {
}
