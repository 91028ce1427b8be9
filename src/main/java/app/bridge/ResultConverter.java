/*
 * Adapts the Transformer callback by passing each weight record and its body profile to
 * BmiCalculator and returning that result. One lazily created instance is shared.
 */
package app.bridge;

import app.model.WeightData;

import profile.BodyProfile;

import device.callback.Transformer;

import calculator.BmiCalculator;

public class ResultConverter
  implements Transformer
{
  public static ResultConverter instance;
  public static final Integer lock = Integer.valueOf(1);
  
  /**
   * Creates the instance on first call while holding lock, so concurrent callers all get the same
   * object.
   */
  public static ResultConverter getInstance()
  {
    synchronized (lock)
    {
      if (instance == null) {
        instance = new ResultConverter();
      }
      return instance;
    }
  }
  
  @Override
  public WeightData transform(WeightData weightData, BodyProfile bodyProfile)
  {
    // If either argument is missing, the result is null and the calculator is not called.
    if ((weightData == null) || (bodyProfile == null)) {
      weightData = null;
    } else {
      weightData = BmiCalculator.calculate(bodyProfile, weightData);
    }
    return weightData;
  }
}
