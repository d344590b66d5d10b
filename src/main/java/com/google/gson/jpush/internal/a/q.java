/*
 * Builds reflection-based JSON adapters for any non-primitive class: the factory method gets a
 * constructor for the type and a name-to-field map, and passes both to a new s adapter. The map is
 * filled by walking the class and each superclass up to Object, keeping fields the excluder passes
 * in either direction and keying each one by its serialized name and any alternates. Per-field
 * adapters come from access$4400, which prefers an annotation-named adapter over the context's
 * own. Field names depend on the naming strategy and the annotations read at construction and
 * binding time.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q
  implements com.google.gson.jpush.am
{

    @Override
	public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<T> typeToken)
    {
		Class<Object> object=Object.class;
		Class<? super T> raw = typeToken.a();
		
		
	
		// Primitive classes such as int.class are not assignable to Object, so this factory
		// declines them by returning null.
		if(!object.isAssignableFrom(raw)){
			return null;
		}else{
			// The constructor comes from the factory given at construction, while the bound-field
			// map is rebuilt on every call.
			com.google.gson.jpush.internal.ae objectConstructor = a_4.a(typeToken);
			return new s<>(objectConstructor,a(gson, typeToken,raw),(byte)0);
			
		}
		
    }

    private final com.google.gson.jpush.j b_3;
    private final com.google.gson.jpush.internal.s c;

    public q(com.google.gson.jpush.internal.f constructorFactory, com.google.gson.jpush.j fieldNamingStrategy, com.google.gson.jpush.internal.s excluder)
    {
        this.a_4 = constructorFactory;
        this.b_3 = fieldNamingStrategy;
        this.c = excluder;
    }

    // Decodes z with a rotating XOR key.
    static {
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        int index = 0;
        if (length <= 1 || length > index) {
            do {
                int position = index;
                char[] buffer = chars;
                while (true) {
                    char ch = buffer[index];
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 84;
                            break;
                        case 1:
                            key = 82;
                            break;
                        case 2:
                            key = 14;
                            break;
                        case 3:
                            key = 110;
                            break;
                        default:
                            key = 115;
                            break;
                    }
                    buffer[index] = (char) (key ^ ch);
                    index = position + 1;
                    if (length != 0) {
                        break;
                    }
                    buffer = chars;
                    position = index;
                    index = length;
                }
            } while (length > index);
        }
        z = new String(chars).intern();
    }

	/**
	 * With no c annotation, the naming strategy supplies the single name. Otherwise the
	 * annotation's a() name comes first, then each b() alternate in order. Only the first entry is
	 * ever used for serialization.
	 */
	private List<String> a(Field field)
	{
	  com.google.gson.jpush.j namingStrategy = this.b_3;
	  com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
	  List<String> names = new LinkedList<>();

	  if (annotation == null) {
	    names.add(namingStrategy.a(field));
	  } else {
	    names.add(annotation.a());
	  
	    String[] alternates = annotation.b();
	    for (String alternate : alternates) {
	      names.add(alternate);
	    }
	  }

	  return names;
	}


	/**
	 * A field is bound for the given direction only when the excluder rejects neither its declared
	 * type nor the field itself.
	 */
	private boolean a(Field field, boolean serialize){
	    com.google.gson.jpush.internal.s excluder = c;
	    return !excluder.a(field.getType(), serialize) && !excluder.a(field, serialize);
	    
	}
	  
	  /**
	   * Interfaces have no instance fields to bind, so they get an empty map. The LinkedHashMap
	   * keeps declaration order, with subclass fields listed before superclass ones.
	   */
	  private Map<String, t> a(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<?> typeToken, Class<?> raw)
	  { 
		  Map<String, t> result = new LinkedHashMap<>();
		  if (raw.isInterface()) {
		      return result;
		    }
		  Type declaredType = typeToken.b();
		  // Each pass handles one class. The end of each pass replaces typeToken with its resolved
		  // superclass and raw then becomes that class, so the loop stops once Object is reached.
		  for (; raw != Object.class; raw = typeToken.a()) {
	      for (Field field : raw.getDeclaredFields()) {
	        boolean gSerialize = a(field, true);
	        boolean gDeserialize = a(field, false);
	        if ((gSerialize) || (gDeserialize))
	        {
	          // Needed so private fields can be read and written reflectively.
	          field.setAccessible(true);
	          // Resolves type variables against the current token, so a List<T> field in
	          // Box<String> becomes List<String>.
	          Type fieldType = com.google.gson.jpush.internal.b.a(typeToken.b(), raw, field.getGenericType());
	          List<String> fieldNames = a(field);
	          t previous = null;
	          for (int k = 0; k < fieldNames.size(); k++) {
	            String fieldName = fieldNames.get(k);
	            // Alternate names only deserialize; only the first name writes output.
	            if (k != 0) gSerialize = false; 
	            com.google.gson.jpush.a.a fieldToken = com.google.gson.jpush.a.a.a(fieldType);
	            boolean isPrimitive = com.google.gson.jpush.internal.af.a((Type) fieldToken.a());
	            t replaced = result.put(fieldName, new r(this, fieldName, gSerialize, gDeserialize, gson, field, fieldToken, isPrimitive));
	            // Keeps the first entry displaced by any of this field's names, so a clash with an
	            // earlier field, or between its own names, fails below.
	            if (previous == null) previous = replaced;
	          }
	          if (previous != null) {
	            throw new IllegalArgumentException(declaredType + z + previous.g);
	          }
	        }
	      }
	      
	      typeToken = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(typeToken.b(), raw, raw.getGenericSuperclass()));
	    }
	    return result;
	  }

	  // Uses the adapter named by the field's annotation, else the context's adapter for the type.
	  static com.google.gson.jpush.al access$4400(q factory, com.google.gson.jpush.k gson, Field field,
	          com.google.gson.jpush.a.a fieldToken) {
	      com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
	      com.google.gson.jpush.al adapter;
	      if (annotation != null) {
	          adapter = g.a(factory.a_4, gson, fieldToken, annotation);
	          if (adapter != null) {
	              return adapter;
	          }
	      }
	      adapter = gson.a(fieldToken);
	      return adapter;
	  }

	/**
	 * Constructor source, also read by access$4400 when building annotation-named adapters.
	 */
	final com.google.gson.jpush.internal.f a_4;
	private static final String z;
	
}
