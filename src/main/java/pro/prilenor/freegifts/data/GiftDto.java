/*
 * Holds one gift's id and title; only the id has a getter.
 */
package pro.prilenor.freegifts.data;

public class GiftDto {

    private Long id;
    private String title;

    public Long getId() {
        return id;
    }
}
