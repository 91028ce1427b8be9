package app.di;

/**
 * Creates a Binding for whatever class the caller passes.
 */
public interface ViewModelFactory {
  Binding create(Class<?> type);
}
