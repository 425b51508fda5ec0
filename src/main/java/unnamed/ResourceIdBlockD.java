package unnamed;

public final class ResourceIdBlockD {
    public static int resourceId = 2131100360;
}
