package topapp.lock.foo.whatsapp.support;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
