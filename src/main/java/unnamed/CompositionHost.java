package unnamed;

public interface CompositionHost extends vx2 {
}
