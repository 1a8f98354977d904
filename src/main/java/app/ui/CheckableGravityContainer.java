package app.ui;

public class CheckableGravityContainer {
}
