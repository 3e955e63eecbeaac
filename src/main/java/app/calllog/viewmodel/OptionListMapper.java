/*
 * Turns a list into a list of strings by mapping each element through CallLogMapper with kind 2,
 * for use with Transformations.map. Kind 0 puts "All" first and needs a non-null list. Any other
 * kind returns only the mapped items and gives an empty list for null input.
 */
package app.calllog.viewmodel;

import app.wellador.CallLogMapper;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class OptionListMapper implements Function1 {
    public final int kind;
    public OptionListMapper(int kind){
      this.kind = kind;
    }
    @Override
    public final Object invoke( Object p) {
        switch (kind){
            case 0-> {
                var list = (List) p;
                List<String> result = new ArrayList<>();
                // Comes before the mapped items, so the first option matches the "All" value the
                // filters treat as no filtering.
                result.add("All");

                List<String> templateNames = (List<String>) list.stream()
                        .map(new CallLogMapper(2))
                        .collect(Collectors.toList());

                result.addAll(templateNames);
                return result;
            }
            default -> {
                var list = (List) p;
                List<String> result = new ArrayList<>();

                if (list != null) {
                    List<String> templateNames = (List<String>) list.stream()
                            .map(new CallLogMapper(2))
                            .collect(Collectors.toList());

                    result.addAll(templateNames);
                }
                return result;
            }
        }
    }
}
