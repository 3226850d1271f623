-- Major ids 1 to 8 follow FridgeItem.ridIcon; periods are days in the fridge and in the freezer.
CREATE TABLE major_category (
    _id INTEGER PRIMARY KEY,
    name_en TEXT NOT NULL,
    name_ru TEXT NOT NULL,
    name_ko TEXT NOT NULL
);
CREATE TABLE minor_category (
    _id INTEGER PRIMARY KEY,
    major INTEGER NOT NULL REFERENCES major_category(_id),
    name_en TEXT NOT NULL,
    name_ru TEXT NOT NULL,
    name_ko TEXT NOT NULL,
    cold_period INTEGER NOT NULL,
    freeze_period INTEGER NOT NULL
);
INSERT INTO major_category VALUES
    (1, 'Meats', 'Мясо', '육류'),
    (2, 'Fish', 'Рыба', '생선'),
    (3, 'Seafood', 'Морепродукты', '해산물'),
    (4, 'Vegetables', 'Овощи', '채소'),
    (5, 'Fruits', 'Фрукты', '과일'),
    (6, 'Dairy products', 'Молочные продукты', '유제품'),
    (7, 'Beverages', 'Напитки', '음료'),
    (8, 'Other', 'Другое', '기타');
INSERT INTO minor_category VALUES
    (1, 1, 'Beef', 'Говядина', '소고기', 3, 180),
    (2, 1, 'Pork', 'Свинина', '돼지고기', 3, 120),
    (3, 1, 'Chicken', 'Курица', '닭고기', 2, 270),
    (4, 1, 'Ham', 'Ветчина', '햄', 7, 60),
    (5, 2, 'Salmon', 'Лосось', '연어', 2, 90),
    (6, 2, 'Mackerel', 'Скумбрия', '고등어', 2, 90),
    (7, 2, 'Cod', 'Треска', '대구', 2, 180),
    (8, 3, 'Shrimp', 'Креветки', '새우', 2, 180),
    (9, 3, 'Squid', 'Кальмар', '오징어', 2, 180),
    (10, 3, 'Clams', 'Моллюски', '조개', 2, 90),
    (11, 4, 'Cabbage', 'Капуста', '양배추', 14, 60),
    (12, 4, 'Carrot', 'Морковь', '당근', 21, 300),
    (13, 4, 'Spinach', 'Шпинат', '시금치', 5, 300),
    (14, 4, 'Tomato', 'Помидор', '토마토', 7, 60),
    (15, 5, 'Apple', 'Яблоко', '사과', 30, 240),
    (16, 5, 'Strawberry', 'Клубника', '딸기', 3, 240),
    (17, 5, 'Grapes', 'Виноград', '포도', 7, 300),
    (18, 6, 'Milk', 'Молоко', '우유', 7, 90),
    (19, 6, 'Cheese', 'Сыр', '치즈', 21, 180),
    (20, 6, 'Yogurt', 'Йогурт', '요구르트', 14, 60),
    (21, 6, 'Butter', 'Сливочное масло', '버터', 60, 270),
    (22, 7, 'Juice', 'Сок', '주스', 7, 240),
    (23, 7, 'Soda', 'Газировка', '탄산음료', 180, 0),
    (24, 7, 'Beer', 'Пиво', '맥주', 180, 0),
    (25, 8, 'Eggs', 'Яйца', '달걀', 28, 0),
    (26, 8, 'Tofu', 'Тофу', '두부', 5, 150),
    (27, 8, 'Leftovers', 'Остатки еды', '남은 음식', 3, 90);
