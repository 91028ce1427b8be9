/*
 * Single factory method that returns a ViewModel for a given class.
 */
package app.di;

import androidx.lifecycle.ViewModel;

public interface ViewModelFactory {
  ViewModel create(Class<?> type);
}
