package app.ui;

public class PatternFragment {
}
