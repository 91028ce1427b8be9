package app.eventbus;

/**
 * Base type of the events posted through EventBus; each instance records the
 * counter value at its creation, the counter is incremented under a lock.
 */
public class InstanceCounter {
    static final Integer lock = 1;
    static Integer counter  = 1;
    public Integer id = null;

    /**
     * The first instance gets id 1, and each later one gets the next number.
     */
    public InstanceCounter() {
        synchronized (lock)
        {
            this.id = counter;
            counter = counter.intValue() + 1;
        }
    }
}
