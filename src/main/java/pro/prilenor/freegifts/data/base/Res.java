/*
 * Wraps a reply whose payload sits under a "data" key, returned by getData.
 */
package pro.prilenor.freegifts.data.base;

public class Res<T> {

    private T data;

    public T getData() {
        return data;
    }
}
