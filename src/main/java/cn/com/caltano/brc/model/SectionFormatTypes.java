/*
 * Names the three section formats and maps them to and from the integer codes 0, 1 and 2 used in
 * stored section data.
 */
package cn.com.caltano.brc.model;

public enum SectionFormatTypes {
    Team(0),
    Pair(1),
    Individual(2);

    private int value;

    public int getValue(){
        return this.value;
    }
    private SectionFormatTypes(int value){
        this.value=value;
    }

    public static SectionFormatTypes getInstance(int value){
        switch (value){
            case 0:return SectionFormatTypes.Team;
            case 1:return SectionFormatTypes.Pair;
            case 2:return SectionFormatTypes.Individual;
            // Codes outside 0 to 2 give null, which Section.getSectionFormat passes straight to
            // its caller.
            default:return null;
        }
    }
}
