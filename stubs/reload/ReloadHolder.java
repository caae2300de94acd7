package reload;

/**
 * Stand-in for the ad SDK's holder of the handler that answers a reload request.
 */
public final class ReloadHolder {
    public Object handler;
}
