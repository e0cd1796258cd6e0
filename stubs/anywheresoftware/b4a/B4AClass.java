// Stand-in for B4A's runtime (outside code): the base of class modules.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    BA getActivityBA();

    abstract class ImplB4AClass implements B4AClass {
        protected BA ba;

        @Override
        public BA getBA() {
            return ba;
        }

        @Override
        public BA getActivityBA() {
            BA a = ba.activityBA();
            return a != null ? a : ba;
        }
    }
}
