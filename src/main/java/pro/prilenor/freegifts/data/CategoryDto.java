/*
 * Holds one category: a numeric id and a name.
 */
package pro.prilenor.freegifts.data;

public class CategoryDto {

    private Long id;
    private String name;
}
