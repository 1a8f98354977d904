package app.ui;

public class ListItemHandler {
}
